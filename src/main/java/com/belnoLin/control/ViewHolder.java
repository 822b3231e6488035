/*
 * Keeps a text view and an image view together for one item.
 */
package com.belnoLin.control;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView textView;
	ImageView imageView;
}
