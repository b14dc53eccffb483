/*
 * Bundles public references to the text, image and layout views of one child row so code can reach
 * them as fields; it has no methods.
 */
package com.norvevia.vui.teacher.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HChildViewHolder {
	public TextView titleTVChild;
	public TextView discribeTVChild;
	public TextView uploadTVChild;
	public LinearLayout uploadLLChild;
	public ImageView uploadIVChild;
	public ImageView roundIV;
	public View lastV;
	public TextView otherTV;
	public LinearLayout otherLL;
	public TextView notCommitb;
	public TextView alreadyCommitb;
}
