/*
 * Builds one bottom-bar tab as a vertical, centred stack of a 24 dp icon over 12 sp text. Both
 * colours follow the view's selected state. The constructor ends with setSelected(false), so a new
 * tab starts in the secondary text colour, and each later setSelected call recolours the icon tint
 * and the text together.
 */
package cn.sytevan.railman.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sytevan.railman.R;

/** 底部栏的一个标签: 图标和文字, 选中时变为主色. */
public class TabItem extends LinearLayout {

    private ImageView icon;
    private TextView title;

    public TabItem(Context context, int iconRes, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        // Converts 24 dp to pixels by the screen density, e.g. 72 px at density 3.0. The value is
        // used for both width and height.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setText(text);
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(title);
        // This call has to come after both children exist, because the override below touches icon
        // and title.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The colour is resolved from resources on each call, and the same colour goes to the icon
        // filter and the text.
        int color = ContextCompat.getColor(getContext(), selected ? R.color.sytevan_primary : R.color.sytevan_secondary_text);
        icon.setColorFilter(color);
        title.setTextColor(color);
    }
}
