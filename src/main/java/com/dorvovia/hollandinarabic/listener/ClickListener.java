/*
 * Declares one callback that receives a position passed as a string.
 */
package com.dorvovia.hollandinarabic.listener;

public interface ClickListener {
    void onClick(String position);
}
