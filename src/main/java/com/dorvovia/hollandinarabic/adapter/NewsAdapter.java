/*
 * Turns a list of Items into grid rows inflated from item_news, filling the title, date and
 * category text and loading a thumbnail with Picasso. The holder gives every text view FONT_NAME2
 * once, and then each bind sets the title to FONT_NAME. Every row's container holds its position
 * as its tag and uses the adapter as its click listener. onClick turns that tag into a string and
 * passes it to the ClickListener, which indexes the same list the adapter was built with.
 */
package com.dorvovia.hollandinarabic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovia.hollandinarabic.R;
import com.dorvovia.hollandinarabic.listener.ClickListener;
import com.dorvovia.hollandinarabic.model.Items;
import com.dorvovia.hollandinarabic.ui.Config;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.viewHolder> implements View.OnClickListener {
    public Context mContext;
    public ClickListener mClickListener;
    /**
     * This is the caller's list object itself, so positions reported by clicks index straight back
     * into it.
     */
    private ArrayList<Items> mList;


    public NewsAdapter(ArrayList<Items> List,
                       Context ctx, ClickListener Listener) {
        mList = List;
        mContext = ctx;
        mClickListener = Listener;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new viewHolder(v, mContext);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        Items data = mList.get(position);
        holder.name.setText(data.getTitre());
        holder.date.setText(data.getDate());
        holder.category.setText(data.getCat());

        // A value of exactly "-150x150.jpg" is what News builds from a post_image of at most four
        // characters, so that case has no base URL and is skipped.
        if (data.getThumbnails() != null && !data.getThumbnails().isEmpty() && !data.getThumbnails().equals("-150x150.jpg")) {
            String imageName = data.getThumbnails();
            // Trimming first keeps leading or trailing spaces out of the encoded URL.
            imageName =imageName.trim();
            String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
            String urlEncoded = Uri.encode(imageName, ALLOWED_URI_CHARS);
            // The logo shows while loading and also replaces the image if the load fails.
            Picasso.with(mContext)
                    .load(urlEncoded)
                    .error(R.drawable.logo)
                    .placeholder(R.drawable.logo)
                    .into(holder.image);
        }


        // The tag is reset on every bind because a recycled holder may now show a different
        // position.
        holder.news.setOnClickListener(this);
        holder.news.setTag(position);
        // The title's FONT_NAME2 from the holder is replaced here, and the typeface is read from
        // assets again on each bind.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), Config.FONT_NAME);
        holder.name.setTypeface(font);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds an Integer position, and News parses this string back into an index.
        mClickListener.onClick(String.valueOf(v.getTag()));
    }

    static class viewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView date;
        public TextView category;
        public RelativeLayout news;
        private ImageView image;
        private final Typeface font;

        public viewHolder(View itemView, Context mContext) {
            super(itemView);
            // Every text view in the row gets this font once, when the holder is created.
            font = Typeface.createFromAsset(mContext.getAssets(), Config.FONT_NAME2);
            image = itemView.findViewById(R.id.iv_image);
            name = itemView.findViewById(R.id.tv_title);
            date = itemView.findViewById(R.id.tv_time);
            category = itemView.findViewById(R.id.tv_category);
            news = itemView.findViewById(R.id.news);
            name.setTypeface(font);
            date.setTypeface(font);
            category.setTypeface(font);
            // The comment count view is only styled; this adapter never sets its text.
            TextView nbr = itemView.findViewById(R.id.tv_comment_count);
            nbr.setTypeface(font);
        }
    }
}
