/*
 * Shows a message as a long toast near the bottom of the screen, using an inflated layout with
 * white text on a rounded dark background built in code. The class also keeps two static code
 * strings shared across the app; ActivityStore fills defaultCodes from its preferences.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bjdmod.appblue.R;

public class ToastHelper {
    public static String cachedCodes;
    public static String defaultCodes;


    public static void showToast(Context mContext, String msg){
        Toast mToast = new Toast(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed because the view belongs to the toast window, not to an existing
        // hierarchy.
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.layout007b, null);
        TextView txt_msg = layout.findViewById(R.id.id018f);
        LinearLayout toast_layout = layout.findViewById(R.id.id00e1);

        // Rounded dark background for the custom toast
        float[] outerR = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(rr);
        drawable.getPaint().setColor(Color.parseColor("#23272B"));
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setAntiAlias(true);
        toast_layout.setBackground(drawable);

        txt_msg.setTextColor(Color.parseColor("#ffffff"));
        txt_msg.setText(msg);

        mToast.setDuration(Toast.LENGTH_LONG);
        // Offsets the toast 50 pixels up from the bottom edge.
        mToast.setGravity(Gravity.BOTTOM, 0, 50);
        mToast.setView(layout);
        mToast.show();
    }


}
