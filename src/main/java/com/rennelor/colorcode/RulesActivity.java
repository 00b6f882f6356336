/*
 * Builds the rules screen. It fills seven text views with HTML rule strings drawn in an icon font,
 * then draws example peg rows into five relative layouts and one full board row into the scroll
 * container. onCreate first works out peg sizes from the display width, then calls loadImages,
 * which must run before any setColor call because setColor reads the svg array filled there. Each
 * peg is an ImageView showing a picture drawable from a parsed SVG. newRow reads the size fields
 * and the row array, then inserts its row at child index 11 of the scroll layout.
 */
package com.rennelor.colorcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

public class RulesActivity extends Activity {

    /**
     * Display size in pixels, read once in onCreate: width sets every peg size, height sets the
     * rule text size.
     */
    int WIDTH, HEIGHT;
    /**
     * newRow puts code pegs at 0..nbrCodePeg-1 and key pegs at nbrCodePeg..2*nbrCodePeg-1, so 6
     * pegs use 12 slots and nbrCodePeg above 8 would overrun the array.
     */
    ImageView[] row = new ImageView[16];
    LinearLayout scroll = null;
    /**
     * Slots 0 to 7 hold color1 to color8 and slot 8 holds color8 again; slot 9 is the secret image
     * and slot 10 the empty hole, all reached through setColor.
     */
    SVG[] svg = new SVG[11];

    /**
     * Pixel sizes for the board row built by newRow, set in onCreate before newRow runs.
     */
    int KEY_PEG_DIAMETER = 0;
    int SPACING = 0;
    int ROW_HEIGHT = 0;
    int CODE_PEG_DIAMETER = 0;
    int MARGIN_TOP_KEY_PEGS = 0;
    int MARGIN_TOP_CODE_PEGS = 0;

    /**
     * Peg insets, derived in onCreate from the final key peg diameter.
     */
    int unusedPadding = 0, pegPadding = 0, keyPegPadding = 0;
    /**
     * Number of code pegs in the board row, which is also its number of key peg slots.
     */
    int nbrCodePeg = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        scroll = (LinearLayout) findViewById(R.id.scroll);

        WIDTH = getWindowManager().getDefaultDisplay().getWidth();
        HEIGHT = getWindowManager().getDefaultDisplay().getHeight();

        // Worked example for a 720 px wide screen: pegs in the example rows are 90 px, key pegs
        // 48, spacing 14 and row height 96.
        int PEG_SIZE = WIDTH/8;
        KEY_PEG_DIAMETER = WIDTH/15;
        SPACING = WIDTH/50;
        ROW_HEIGHT = 2*KEY_PEG_DIAMETER;

        // Key pegs take nbrCodePeg/2 + nbrCodePeg%2 columns. With 6 pegs at 720 px that is 3,
        // giving (720 - 144 - 42) / 6 = 89, which is below 96, so the branch below runs.
        CODE_PEG_DIAMETER = (WIDTH - KEY_PEG_DIAMETER * (nbrCodePeg / 2 + nbrCodePeg % 2) - SPACING * 3 ) / nbrCodePeg;
        MARGIN_TOP_KEY_PEGS = 0;
        MARGIN_TOP_CODE_PEGS = 0;
        // Code pegs too small: shrink the key pegs so that a code peg is twice a key peg
        if (CODE_PEG_DIAMETER < 2*KEY_PEG_DIAMETER) {
            // The divisor counts a code peg as two key widths plus the key columns. At 720 px this
            // gives (720 - 42) / 15 = 45, so code pegs become 90 and the row height 90.
            KEY_PEG_DIAMETER = (WIDTH-SPACING*3) / (nbrCodePeg*2 + nbrCodePeg/2 + nbrCodePeg%2);
            CODE_PEG_DIAMETER = 2*KEY_PEG_DIAMETER;
            ROW_HEIGHT = CODE_PEG_DIAMETER;
            MARGIN_TOP_KEY_PEGS = 0;
        }

        // Adding 0.5 before the int cast rounds to nearest. With a 45 px key peg, 90/17 = 5.29
        // gives 5 and 45/13 = 3.46 gives 3.
        pegPadding = (int)(2*KEY_PEG_DIAMETER / 17.f + 0.5f);
        keyPegPadding = (int)(KEY_PEG_DIAMETER / 13.f + 0.5f);

        // Must come before any setColor call below, or svg slots are still null.
        loadImages();

        // The icon font lets the rule strings include icon glyphs alongside the text.
        Typeface font_awesome = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");

        int[] IdTextViewRules = {R.id.rulesPart1, R.id.rulesPart2, R.id.rulesPart3, R.id.rulesPart4, R.id.rulesPart5, R.id.rulesPart6, R.id.rulesPart7};
        int[] IdStringRules = {R.string.rulesPart1, R.string.rulesPart2, R.string.rulesPart3, R.string.rulesPart4, R.string.rulesPart5,
                R.string.rulesPart6, R.string.rulesPart7 };

        // Both id arrays must stay the same length.
        for (int i = 0; i < IdTextViewRules.length; i++) {
            TextView text = (TextView) findViewById(IdTextViewRules[i]);
            text.setText(Html.fromHtml(getString(IdStringRules[i])));
            text.setTypeface(font_awesome);
            // Size is in raw pixels, a thirtieth of the screen height, so 1280 px gives 42 px
            // text.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, HEIGHT/30);
        }

        RelativeLayout l1 = (RelativeLayout) findViewById(R.id.layout1);
        RelativeLayout l2 = (RelativeLayout) findViewById(R.id.layout2);
        RelativeLayout l3 = (RelativeLayout) findViewById(R.id.layout3);
        RelativeLayout l4 = (RelativeLayout) findViewById(R.id.layout4);
        RelativeLayout l5 = (RelativeLayout) findViewById(R.id.layout5);

        // First example: four secret-image pegs (setColor 10 means svg[9]), each with a white "?"
        // laid over it. Both views use the same params, so the text is centered on the peg.
        for (int i = 0; i < 4; i++) {
            ImageView img = new ImageView(this);
            img.setAdjustViewBounds(true);

            // These linear params are replaced by the relative params passed to addView below.
            LinearLayout.LayoutParams pegsTV = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            img.setLayoutParams(pegsTV);
            // Ids 31 to 34 (up to 36 in the last loop) repeat in every example layout.
            img.setId(1 + i + 30);

            disableHardwareAcceleration(img);
            setColor(img, 10, pegPadding);

            TextView tv = new TextView(this);
            tv.setText("?");
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PEG_SIZE/2);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEG_SIZE, PEG_SIZE);
            // Pegs sit side by side, PEG_SIZE apart: 0, 90, 180 and 270 px at 720 px width.
            params.leftMargin = i*PEG_SIZE;
            params.topMargin = 0;
            l1.addView(img, params);
            l1.addView(tv, params);
        }

        // Second example: colors 5, 3, 2, 1 drawn at full peg padding.
        for (int i = 0; i < 4; i++) {
            ImageView img = new ImageView(this);
            img.setAdjustViewBounds(true);

            LinearLayout.LayoutParams pegsTV = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            img.setLayoutParams(pegsTV);
            img.setId(1 + i + 30);

            disableHardwareAcceleration(img);
            switch (i) {
                case  0:  setColor(img, 5, pegPadding); break;
                case  1:  setColor(img, 3, pegPadding); break;
                case  2:  setColor(img, 2, pegPadding); break;
                case  3:  setColor(img, 1, pegPadding); break;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEG_SIZE, PEG_SIZE);
            params.leftMargin = i*PEG_SIZE;
            params.topMargin = 0;
            l2.addView(img, params);
        }

        // Third example: colors 5 and 3 alternate.
        for (int i = 0; i < 4; i++) {
            ImageView img = new ImageView(this);
            img.setAdjustViewBounds(true);

            LinearLayout.LayoutParams pegsTV = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            img.setLayoutParams(pegsTV);
            img.setId(1 + i + 30);

            disableHardwareAcceleration(img);
            switch (i) {
                case  0:  setColor(img, 5, pegPadding); break;
                case  1:  setColor(img, 3, pegPadding); break;
                case  2:  setColor(img, 5, pegPadding); break;
                case  3:  setColor(img, 3, pegPadding); break;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEG_SIZE, PEG_SIZE);
            params.leftMargin = i*PEG_SIZE;
            params.topMargin = 0;
            l3.addView(img, params);
        }

        for (int i = 0; i < 4; i++) {
            ImageView img = new ImageView(this);
            img.setAdjustViewBounds(true);

            LinearLayout.LayoutParams pegsTV = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            img.setLayoutParams(pegsTV);
            img.setId(1 + i + 30);

            disableHardwareAcceleration(img);
            // For each i from 0 to 3, the switch below replaces this drawable and padding.
            setColor(img, 2, 0);

            switch (i) {
                case  0:  setColor(img, 5, pegPadding); break;
                case  1:  setColor(img, 5, pegPadding); break;
                case  2:  setColor(img, 5, pegPadding); break;
                case  3:  setColor(img, 3, pegPadding); break;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEG_SIZE, PEG_SIZE);
            params.leftMargin = i*PEG_SIZE;
            params.topMargin = 0;
            l4.addView(img, params);
        }

        // Fifth example has six pegs. At PEG_SIZE = WIDTH/8 they span three quarters of the width.
        for (int i = 0; i < 6; i++) {
            ImageView img = new ImageView(this);
            img.setAdjustViewBounds(true);

            LinearLayout.LayoutParams pegsTV = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            img.setLayoutParams(pegsTV);
            img.setId(1 + i + 30);

            disableHardwareAcceleration(img);
            setColor(img, 2, 0);

            switch (i) {
                case  0:  setColor(img, 2, pegPadding); break;
                case  1:  setColor(img, 2, pegPadding); break;
                case  2:  setColor(img, 5, pegPadding); break;
                case  3:  setColor(img, 3, pegPadding); break;
                case  4:  setColor(img, 1, pegPadding); break;
                case  5:  setColor(img, 1, pegPadding); break;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEG_SIZE, PEG_SIZE);
            params.leftMargin = i*PEG_SIZE;
            params.topMargin = 0;
            l5.addView(img, params);
        }
        newRow();
    }

    /**
     * Builds one board row: code pegs run left to right from SPACING, and key pegs fill a two-row
     * grid at the right edge.
     */
    protected void newRow() {
        RelativeLayout row_layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ROW_HEIGHT);
        row_layout.setLayoutParams(params);

        for (int j = 0; j < nbrCodePeg; j++) {
            ImageView h = new ImageView(this);
            h.setAdjustViewBounds(true);
            disableHardwareAcceleration(h);
            // A hole image goes under each peg with the same params, so the peg is drawn on top of
            // its hole.
            setColor(h, 0, 0);

            row[j] = new ImageView(this);
            row[j].setAdjustViewBounds(true);
            disableHardwareAcceleration(row[j]);

            switch (j) {
                case  0:  setColor(row[j], 1, pegPadding); break;
                case  1:  setColor(row[j], 2, pegPadding); break;
                case  2:  setColor(row[j], 2, pegPadding); break;
                case  3:  setColor(row[j], 3, pegPadding); break;
                case  4:  setColor(row[j], 2, pegPadding); break;
                case  5:  setColor(row[j], 1, pegPadding); break;
            }

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(CODE_PEG_DIAMETER, CODE_PEG_DIAMETER);
            // At 720 px, code pegs start at 14, 104, 194 px and so on.
            params2.leftMargin = SPACING + CODE_PEG_DIAMETER*j;
            params2.topMargin = MARGIN_TOP_CODE_PEGS;
            row_layout.addView(h, params2);
            row_layout.addView(row[j], params2);
        }

        int lowerShift = 0;

        // With an odd peg count the lower key row shifts half a peg right. The 6 pegs here get no
        // shift.
        if (nbrCodePeg%2 == 1)
            lowerShift = KEY_PEG_DIAMETER/2;

        for (int j = 0; j < nbrCodePeg; j++) {

            ImageView h = new ImageView(this);
            h.setAdjustViewBounds(true);
            disableHardwareAcceleration(h);
            setColor(h, 0, 0);

            row[nbrCodePeg+j] = new ImageView(this);
            row[nbrCodePeg+j].setAdjustViewBounds(true);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(KEY_PEG_DIAMETER, KEY_PEG_DIAMETER);
            // j/2 picks the key column, even j goes on top and odd j below. At 720 px with 45 px
            // pegs the columns start at 571, 616 and 661.
            params3.leftMargin = WIDTH - SPACING - KEY_PEG_DIAMETER * (nbrCodePeg/2 + nbrCodePeg%2 - j/2);

            if (j%2 == 0)
                params3.topMargin = MARGIN_TOP_KEY_PEGS;
            else {
                params3.topMargin = KEY_PEG_DIAMETER + MARGIN_TOP_KEY_PEGS;
                params3.leftMargin += lowerShift;
            }

            // The switch colors key pegs 0 to 4 only, so slot 5 keeps no drawable and only its
            // hole shows.
            disableHardwareAcceleration(row[nbrCodePeg+j]);
            setColor(h, 0, 0);
            row_layout.addView(h, params3);
            row_layout.addView(row[nbrCodePeg+j], params3);

            switch (j) {
                case  0:  setColor(row[nbrCodePeg+j], 2, pegPadding); break;
                case  1:  setColor(row[nbrCodePeg+j], 2, pegPadding); break;
                case  2:  setColor(row[nbrCodePeg+j], 2, pegPadding); break;
                case  3:  setColor(row[nbrCodePeg+j], 7, pegPadding); break;
                case  4:  setColor(row[nbrCodePeg+j], 7, pegPadding); break;
            }
        }

        // addView with an index needs the scroll layout to already hold at least 11 children, or
        // it throws.
        scroll.addView(row_layout, 11);
    }


    @SuppressLint("NewApi")
    protected void disableHardwareAcceleration(ImageView img) {
        // setLayerType exists only from API 11. Older devices skip the call and draw as before.
        if ( Build.VERSION.SDK_INT >= 11 ) {
            img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // colorIndex 0 shows an empty hole, any other value the SVG at colorIndex-1
    protected void setColor(ImageView img, int colorIndex, int padding) {
        // Valid inputs are 0 to 11. 11 also lands on svg[10], while negative values or values
        // above 11 go out of the array's bounds.
        if (colorIndex == 0) {
            img.setImageDrawable(svg[10].createPictureDrawable());
        }
        else {
            img.setImageDrawable(svg[colorIndex-1].createPictureDrawable());
        }
        // Padding shrinks the picture inside the view's bounds. Holes use 0, so a padded peg sits
        // inside its hole.
        img.setPadding(padding, padding, padding, padding);
    }

    /**
     * Each SVG resource is parsed once here. setColor then makes a new picture drawable from the
     * parsed SVG for every view.
     */
    protected void loadImages() {
        svg[0] = SVGParser.getSVGFromResource(getResources(), R.raw.color1);
        svg[1] = SVGParser.getSVGFromResource(getResources(), R.raw.color2);
        svg[2] = SVGParser.getSVGFromResource(getResources(), R.raw.color3);
        svg[3] = SVGParser.getSVGFromResource(getResources(), R.raw.color4);
        svg[4] = SVGParser.getSVGFromResource(getResources(), R.raw.color5);
        svg[5] = SVGParser.getSVGFromResource(getResources(), R.raw.color6);
        svg[6] = SVGParser.getSVGFromResource(getResources(), R.raw.color7);
        svg[7] = SVGParser.getSVGFromResource(getResources(), R.raw.color8);
        svg[8] = SVGParser.getSVGFromResource(getResources(), R.raw.color8);
        svg[9] = SVGParser.getSVGFromResource(getResources(), R.raw.secret);
        svg[10] = SVGParser.getSVGFromResource(getResources(), R.raw.hole3);
    }

}
