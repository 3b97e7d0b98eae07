/*
 * A footer fragment whose four image buttons switch between the Aktualnosci, Wstap, Kalendarz and
 * Skontaktuj screens. A click stores the button's id in the static lastSelectedId and starts that
 * screen without animation. When a footer's activity is created, onActivityCreated reads that id
 * and lifts the matching button with a small bottom margin. Because the field is static, the
 * choice carries over to any footer created later in the process.
 */
package com.melvarix.android.kodkielce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Stopka extends Fragment implements View.OnClickListener {

    public Stopka() {
    }

    /**
     * Shared by every Stopka instance. It starts at Aktualnosci's button, so that button is lifted
     * until another one is clicked.
     */
    private static int lastSelectedId = R.id.ogkAktualnosci;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stopka, container, false);

        ((ImageButton) v.findViewById(R.id.ogkAktualnosci)).setOnClickListener(this);
        ((ImageButton) v.findViewById(R.id.ogkWstap)).setOnClickListener(this);
        ((ImageButton) v.findViewById(R.id.ogkKalendarz)).setOnClickListener(this);
        ((ImageButton) v.findViewById(R.id.ogkSkontaktuj)).setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is 2.5 dp in pixels, truncated by the cast: at density 2.0 it is 5 px, and at 1.5
        // it is 3.75, so 3 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getContext().getResources().getDisplayMetrics());

        int[] ogks = {R.id.ogkAktualnosci, R.id.ogkWstap, R.id.ogkKalendarz, R.id.ogkSkontaktuj};

        for (int ogkId : ogks) {
            ImageButton ogk = (ImageButton) getActivity().findViewById(ogkId);
            // A weight of 0.25 for each of the four buttons gives them equal shares of the row,
            // and the width is kept from the button's current params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ogk.getLayoutParams().width, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
            params.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams paramsLift = new LinearLayout.LayoutParams(ogk.getLayoutParams().width, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
            paramsLift.setMargins(0, 0, 0, margin);
            // Only the button matching lastSelectedId gets the bottom margin; the others are reset
            // to zero margins.
            if (ogkId == lastSelectedId) {
                ogk.setLayoutParams(paramsLift);
            } else {
                ogk.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // An id outside the four cases leaves intent null, so nothing is started.
        switch (view.getId()) {
            case R.id.ogkAktualnosci:
                lastSelectedId = R.id.ogkAktualnosci;
                intent = new Intent(getActivity(), Aktualnosci.class);
                break;
            case R.id.ogkWstap:
                lastSelectedId = R.id.ogkWstap;
                intent = new Intent(getActivity(), Wstap.class);
                break;
            case R.id.ogkKalendarz:
                lastSelectedId = R.id.ogkKalendarz;
                intent = new Intent(getActivity(), Kalendarz.class);
                break;
            case R.id.ogkSkontaktuj:
                lastSelectedId = R.id.ogkSkontaktuj;
                intent = new Intent(getActivity(), Skontaktuj.class);
                break;
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }
}
