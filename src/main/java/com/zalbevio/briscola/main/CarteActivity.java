/*
 * Lets the player pick one of fourteen regional card decks from a single-choice list and shows a
 * preview of the chosen deck. onCreate restores the checked row from the "carte" string in the
 * private "briscola" preferences. onItemClick paints a preview with creaCarte, puts it in picture,
 * starts a flip of container through applyRotation, and stores the matching code back under
 * "carte". The row-to-code mapping is written twice, as the if chain in onCreate and as the switch
 * in onItemClick, and both must change together with NAMES. Tapping picture starts the flip again
 * through onClick.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscolafree.R;

@SuppressWarnings("all")
public class CarteActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    ListView list;
    /**
     * Rotated as a whole by applyRotation; onCreate tells it to keep its drawing cache for
     * animations.
     */
    ViewGroup container;
    ImageView picture;

    /**
     * Row labels in list order. The index of each entry is the position that onCreate checks and
     * that onItemClick maps to a BoardAssets array and a preference code.
     */
    private static final String[] NAMES = new String[]{

            "Bergamasche",// 0
            "Bolognesi",// 1
            "Genovesi",// 2
            "Milanesi",// 3
            "Napoletane",// 4
            "Piacentine",// 5
            "Piacentine (1990)",// 6
            "Piemontesi",// 7
            "Romagnole",// 8
            "Sarde",// 9
            "Siciliane",// 10
            "Trentine",// 11
            "Trevigiane",// 12
            "Triestine",// 13

    };

    /**
     * Rotates the container from start to 90 degrees around its current centre in 500 ms. position
     * is passed on to FlipAnimationListener. onClick uses -1 and 180.
     */
    private void applyRotation(int position, float start) {
        // Find the center of image
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final FlipAnimation rotation =
                new FlipAnimation(start, 90.0f, centerX, centerY, true);
        rotation.setDuration(500);
        // Keeps the container at the end angle after the 500 ms instead of returning to its start.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(this, position, (byte) 0));
        container.startAnimation(rotation);
    }

    /**
     * Draws a preview of four suits, three cards each, into canvas. carte is read as ten resource
     * ids per suit, at indices i*10 to i*10+2, so it needs at least 33 entries. Each suit is a
     * column a quarter of the screen wide, and its cards are stacked at y 0, height and 2*height.
     * Example: screenWidth 480 and a 100x170 card give width 120 and height 120*170/100 = 204, so
     * the preview is 612 px tall.
     */
    private void creaCarte(Canvas canvas, int[] carte) {
        Bitmap card1, card2, card3;
        Bitmap card11, card22, card33;
        Matrix m = new Matrix();
        // An x scale of -1 mirrors each card left to right when createBitmap applies this matrix
        // below.
        m.preScale(-1, 1);
        int width;
        int height;
        for (int i = 0; i < 4; i++) {
            card1 = BitmapFactory.decodeResource(getResources(),
                    carte[i * 10]);
            card2 = BitmapFactory.decodeResource(getResources(),
                    carte[i * 10 + 1]);
            card3 = BitmapFactory.decodeResource(getResources(),
                    carte[i * 10 + 2]);
            width = MenuActivity.screenWidth / 4;
            // Height keeps the first card's aspect ratio, with integer division. All three cards
            // are scaled to this one size.
            height = width * card1.getHeight() / card1.getWidth();
            card1 = Bitmap.createScaledBitmap(card1, width, height, true);
            card2 = Bitmap.createScaledBitmap(card2, width, height, true);
            card3 = Bitmap.createScaledBitmap(card3, width, height, true);
            card11 = Bitmap.createBitmap(card1, 0, 0, width, height, m, true);
            card22 = Bitmap.createBitmap(card2, 0, 0, width, height, m, true);
            card33 = Bitmap.createBitmap(card3, 0, 0, width, height, m, true);

            canvas.drawBitmap(card11, i * width, 0, null);
            canvas.drawBitmap(card22, i * width, height, null);
            canvas.drawBitmap(card33, i * width, 2 * height, null);
        }
    }

    @Override
    public void onClick(View v) {
        applyRotation(-1, 180);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animations_main_screen);
        list = (ListView) findViewById(android.R.id.list);
        picture = (ImageView) findViewById(R.id.picture);
        container = (ViewGroup) findViewById(R.id.container);
        // This row layout together with CHOICE_MODE_SINGLE below puts a radio mark on the one
        // checked row.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_single_choice, NAMES);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        list.setItemsCanFocus(false);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        picture.setClickable(true);
        picture.setFocusable(true);
        picture.setOnClickListener(this);
        // Keeps the children's drawing caches after an animation, for the flips run on container.
        container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

        // Reads the private "briscola" file, not the default preferences used by Settings. When
        // "carte" is missing, the empty default matches no branch and no row is checked.
        final SharedPreferences preferences = getSharedPreferences("briscola", Context.MODE_PRIVATE);
        String carte = preferences.getString("carte", "");
        // Each code maps to its NAMES index, with the same pairs written in onItemClick; for
        // example "img" is row 5 and "pia" is row 6.
        if (carte.equals("img")) {
            list.setItemChecked(5, true);
        } else if (carte.equals("nap")) {
            list.setItemChecked(4, true);
        } else if (carte.equals("ber")) {
            list.setItemChecked(0, true);
        } else if (carte.equals("pia")) {
            list.setItemChecked(6, true);
        } else if (carte.equals("mil")) {
            list.setItemChecked(3, true);
        } else if (carte.equals("sic")) {
            list.setItemChecked(10, true);
        } else if (carte.equals("pie")) {
            list.setItemChecked(7, true);
        } else if (carte.equals("bol")) {
            list.setItemChecked(1, true);
        } else if (carte.equals("sar")) {
            list.setItemChecked(9, true);
        } else if (carte.equals("tre")) {
            list.setItemChecked(11, true);
        } else if (carte.equals("rom")) {
            list.setItemChecked(8, true);
        } else if (carte.equals("gen")) {
            list.setItemChecked(2, true);
        } else if (carte.equals("trv")) {
            list.setItemChecked(12, true);
        } else if (carte.equals("tri")) {
            list.setItemChecked(13, true);
        }

    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        int[] radice;
        Canvas canvas;
        Bitmap bitmap;

        // The bitmap is the screen width by MenuActivity.screenHeight less 50, and screenHeight is
        // already the display height less 50. Both statics are set in MenuActivity.onCreate, and
        // Bitmap.createBitmap rejects a zero width or height.
        bitmap = Bitmap.createBitmap(MenuActivity.screenWidth,
                MenuActivity.screenHeight - 50, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        // A position outside 0 to 13 draws nothing, and the new ARGB_8888 bitmap stays fully
        // transparent.
        if (position == 0) {
            radice = BoardAssets.bergamasche;
            creaCarte(canvas, radice);
        } else if (position == 1) {
            radice = BoardAssets.bolognesi;
            creaCarte(canvas, radice);
        } else if (position == 2) {
            radice = BoardAssets.genovesi;
            creaCarte(canvas, radice);
        } else if (position == 3) {
            radice = BoardAssets.milanesi;
            creaCarte(canvas, radice);
        } else if (position == 4) {
            radice = BoardAssets.napoletane;
            creaCarte(canvas, radice);
        } else if (position == 5) {
            radice = BoardAssets.piacentine;
            creaCarte(canvas, radice);
        } else if (position == 6) {
            radice = BoardAssets.piacentine1990;
            creaCarte(canvas, radice);
        } else if (position == 7) {
            radice = BoardAssets.piemontesi;
            creaCarte(canvas, radice);
        } else if (position == 8) {
            radice = BoardAssets.romagnole;
            creaCarte(canvas, radice);
        } else if (position == 9) {
            radice = BoardAssets.sarde;
            creaCarte(canvas, radice);
        } else if (position == 10) {
            radice = BoardAssets.siciliane;
            creaCarte(canvas, radice);
        } else if (position == 11) {
            radice = BoardAssets.trentine;
            creaCarte(canvas, radice);
        } else if (position == 12) {
            radice = BoardAssets.trevigiane;
            creaCarte(canvas, radice);
        } else if (position == 13) {
            radice = BoardAssets.triestine;
            creaCarte(canvas, radice);
        }
        // The image is set before the flip starts, so the preview is already in place when the
        // container turns.
        picture.setImageBitmap(bitmap);
        applyRotation(position, 0);
        final String carte;
        // Inverse of the mapping in onCreate; the default falls back to "img", row 5.
        switch (position) {
            case 0:
                carte = "ber";
                break;
            case 1:
                carte = "bol";
                break;
            case 2:
                carte = "gen";
                break;
            case 3:
                carte = "mil";
                break;
            case 4:
                carte = "nap";
                break;
            case 5:
                carte = "img";
                break;
            case 6:
                carte = "pia";
                break;
            case 7:
                carte = "pie";
                break;
            case 8:
                carte = "rom";
                break;
            case 9:
                carte = "sar";
                break;
            case 10:
                carte = "sic";
                break;
            case 11:
                carte = "tre";
                break;
            case 12:
                carte = "trv";
                break;
            case 13:
                carte = "tri";
                break;
            default:
                carte = "img";
        }
        final SharedPreferences preferences = getSharedPreferences("briscola", Context.MODE_PRIVATE);
        // commit writes the preference synchronously before returning.
        preferences.edit().putString("carte", carte).commit();
    }
}
