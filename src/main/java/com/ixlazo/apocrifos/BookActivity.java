/*
 * Shows one book picked by a numeric intent extra. The number selects an HTML asset, which is read
 * into a string, rendered into a selectable TextView inside a ScrollView and given a matching
 * title. Preferences private to this activity hold the font size in pixels, the colour mode and a
 * scroll bookmark for each book; onCreate reads them, and zooming, toggling the mode or leaving
 * writes them back. The toolbar menu adds a search that highlights every case-insensitive match
 * and steps through them on repeated submits, with backupId serving as both cursor and "new search
 * needed" flag. On recreation the scroll position is restored proportionally from the saved
 * Bundle, after the bookmark.
 */
package com.ixlazo.apocrifos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * onCreate looks up the views once, and every other method uses them through these fields.
 * searchView is assigned later, in onCreateOptionsMenu.
 */
public class BookActivity extends AppCompatActivity {
    TextView livroView;
    /**
     * Book number as a decimal string from the intent extra. It is parsed with Integer.parseInt,
     * so a null or non-numeric value throws. It also builds the bookmark key and the asset file
     * name.
     */
    String message;
    ScrollView scrollView;
    SearchView searchView;
    ProgressBar progressBar;
    Toolbar toolBar;
    /**
     * Holds one entry per highlighted match of the latest search, so its size is the match count.
     * It is null until the first searchFinal, and nextResult reads it at the index held in
     * backupId.
     */
    ArrayList<Integer> searchIDS;
    /**
     * Search cursor and state flag. 999999999 means no query activity since launch, and 999999919
     * (set by clearSearch) means the next submit must run a fresh search. Values from 0 up index
     * the next match to jump to. Submit tests >= 999999919 to tell both flag values apart from a
     * live cursor.
     */
    int backupId = 999999999;
    /**
     * Current colour mode: 0 selects the light colours and 1 the dark ones. setModo and lerModo
     * keep it in step with the stored "modo" preference.
     */
    int ModoDiaNoite = 0;
    /**
     * Kept so that returnState, which runs later from setTextonWebView, can read the proportional
     * scroll saved before recreation. It is null on a fresh launch.
     */
    Bundle instanceSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        instanceSaved = savedInstanceState;

        toolBar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolBar);

        // getSupportActionBar returns the toolbar's action bar here because setSupportActionBar
        // was just given that toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        progressBar = findViewById(R.id.progressBar);

        scrollView = findViewById(R.id.scrollView);
        // Stays hidden until setTextonWebView has filled the text and made it visible again.
        scrollView.setVisibility(View.INVISIBLE);

        toolBar.setNavigationOnClickListener(view -> onBackPressed());

        Intent intent = getIntent();
        message = intent.getStringExtra("com.ixlazo.apocrifos.MESSAGE");

        livroView = findViewById(R.id.livroView);
        livroView.setTextIsSelectable(true);

        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        // The stored size is applied only when it is positive, and the fallback comes from
        // R.integer.saved_default_key. When nothing positive is stored, the layout's own size
        // stays. The value is in pixels, matching what setFontSizeStorage stores from getTextSize.
        if (sharedPreferences.getInt(getString(R.string.saved_key), getResources().getInteger(R.integer.saved_default_key)) > 0) {
            livroView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sharedPreferences.getInt(getString(R.string.saved_key), 0));
        }
        setTextonWebView();
        lerModo();
    }

    @Override
    public void onBackPressed() {
        setMarcador();
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem search = menu.findItem(R.id.action_search);
        MenuItem plus = menu.findItem(R.id.action_plus);
        MenuItem minus = menu.findItem(R.id.action_minus);
        MenuItem dayNight = menu.findItem(R.id.daynight_switch);
        searchView = (SearchView) search.getActionView();
        searchView.setSubmitButtonEnabled(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (backupId >= 999999919) {
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> searchFinal(query), 500);
                } else {
                    nextResult(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() < 1) {
                    if (backupId != 999999999) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    new Handler().postDelayed(() -> {
                        livroView.setText(Html.fromHtml(getTermsString(message)));
                        progressBar.setVisibility(View.INVISIBLE);
                    }, 500);
                }
                clearSearch();

                return false;
            }

        });

        // Zooms in by one pixel up to a cap; at 70 px or more it only shows a toast. For example,
        // 69.5 px becomes 70.5 px and 71 is stored after rounding, so the next tap hits the cap.
        plus.setOnMenuItemClickListener(item -> {
            if (livroView.getTextSize() >= 70) {
                Toast.makeText(getApplicationContext(), "Zoom maximo", Toast.LENGTH_SHORT).show();
            } else {
                livroView.setTextSize(TypedValue.COMPLEX_UNIT_PX, livroView.getTextSize() + 1);
                setFontSizeStorage(Math.round(livroView.getTextSize()));
            }

            return false;
        });

        // Mirrors zoom-in with a floor of 20 px. Each change is persisted at once so onCreate can
        // restore it on the next launch.
        minus.setOnMenuItemClickListener(item -> {
            if( livroView.getTextSize() <= 20 ){
                Toast.makeText(getApplicationContext(), "Zoom minimo", Toast.LENGTH_SHORT).show();
            } else {
                livroView.setTextSize(TypedValue.COMPLEX_UNIT_PX, livroView.getTextSize() - 1);
                setFontSizeStorage(Math.round(livroView.getTextSize()));
            }
            return false;
        });

        // Switches between the two colour schemes and persists the new mode with setModo, which
        // also updates ModoDiaNoite. From mode 0 it applies the dark colours and stores 1; from
        // mode 1 it applies the light colours and stores 0.
        dayNight.setOnMenuItemClickListener(item -> {
            switch (ModoDiaNoite) {
                case 0: //Light mode on
                    livroView.setTextColor(getResources().getColor(R.color.colorFonteDark));
                    scrollView.setBackgroundColor(getResources().getColor(R.color.colorFundoDark));
                    setModo(1);
                    break;
                case 1: //Night mode on
                    livroView.setTextColor(getResources().getColor(R.color.colorFonteLight));
                    scrollView.setBackgroundColor(getResources().getColor(R.color.colorFundoLight));
                    setModo(0);
                    break;
            }
            return false;
        });

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        setMarcador();
        super.onSaveInstanceState(outState);
        final float[] scrollViewPercentage = {
                (float) scrollView.getScrollX() / scrollView.getChildAt(0).getWidth(),
                (float) scrollView.getScrollY() / scrollView.getChildAt(0).getHeight()
        };
        outState.putFloatArray("ScrollViewPercentage", scrollViewPercentage);
    }

    /**
     * Scales the saved fractions back to pixels against the current content size. On a fresh
     * launch instanceSaved is null, and the exception that follows is caught and ignored, so
     * nothing is restored. The scroll is posted so that it runs after layout, when the child has
     * its real size.
     */
    private void returnState() {
        try {
            final float[] percentage = instanceSaved.getFloatArray("ScrollViewPercentage");
            scrollView.post(() -> scrollView.scrollTo(Math.round(percentage[0] * scrollView.getChildAt(0).getWidth()), Math.round(percentage[1] * scrollView.getChildAt(0).getHeight())));
        } catch (Exception e) {}
    }

    /**
     * Loads the book's HTML and sets the matching title for numbers 1 to 100; any other number
     * leaves the view's text and the title as they were but still reveals the scroll view. It then
     * posts the bookmark scroll and after it the saved-state scroll. Posted actions run in order,
     * so when a saved state exists its position wins over the bookmark.
     */
    private void setTextonWebView() {
        switch ( Integer.parseInt(message) ) {
            case 1:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_01_titulo);
                break;
            case 2:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_02_titulo);
                break;
            case 3:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_03_titulo);
                break;
            case 4:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_04_titulo);
                break;
            case 5:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_05_titulo);
                break;
            case 6:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_06_titulo);
                break;
            case 7:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_07_titulo);
                break;
            case 8:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_08_titulo);
                break;
            case 9:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_09_titulo);
                break;
            case 10:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_10_titulo);
                break;
            case 11:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_11_titulo);
                break;
            case 12:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_12_titulo);
                break;
            case 13:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_13_titulo);
                break;
            case 14:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_14_titulo);
                break;
            case 15:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_15_titulo);
                break;
            case 16:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_16_titulo);
                break;
            case 17:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_17_titulo);
                break;
            case 18:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_18_titulo);
                break;
            case 19:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_19_titulo);
                break;
            case 20:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_20_titulo);
                break;
            case 21:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_21_titulo);
                break;
            case 22:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_22_titulo);
                break;
            case 23:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_23_titulo);
                break;
            case 24:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_24_titulo);
                break;
            case 25:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_25_titulo);
                break;
            case 26:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_26_titulo);
                break;
            case 27:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_27_titulo);
                break;
            case 28:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_28_titulo);
                break;
            case 29:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_29_titulo);
                break;
            case 30:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_30_titulo);
                break;
            case 31:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_31_titulo);
                break;
            case 32:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_32_titulo);
                break;
            case 33:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_33_titulo);
                break;
            case 34:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_34_titulo);
                break;
            case 35:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_35_titulo);
                break;
            case 36:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_36_titulo);
                break;
            case 37:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_37_titulo);
                break;
            case 38:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_38_titulo);
                break;
            case 39:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_39_titulo);
                break;
            case 40:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_40_titulo);
                break;
            case 41:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_41_titulo);
                break;
            case 42:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_42_titulo);
                break;
            case 43:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_43_titulo);
                break;
            case 44:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_44_titulo);
                break;
            case 45:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_45_titulo);
                break;
            case 46:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_46_titulo);
                break;
            case 47:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_47_titulo);
                break;
            case 48:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_48_titulo);
                break;
            case 49:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_49_titulo);
                break;
            case 50:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_50_titulo);
                break;
            case 51:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_51_titulo);
                break;
            case 52:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_52_titulo);
                break;
            case 53:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_53_titulo);
                break;
            case 54:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_54_titulo);
                break;
            case 55:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_55_titulo);
                break;
            case 56:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_56_titulo);
                break;
            case 57:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_57_titulo);
                break;
            case 58:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_58_titulo);
                break;
            case 59:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_59_titulo);
                break;
            case 60:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_60_titulo);
                break;
            case 61:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_61_titulo);
                break;
            case 62:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_62_titulo);
                break;
            case 63:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_63_titulo);
                break;
            case 64:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_64_titulo);
                break;
            case 65:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_65_titulo);
                break;
            case 66:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_66_titulo);
                break;
            case 67:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_67_titulo);
                break;
            case 68:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_68_titulo);
                break;
            case 69:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_69_titulo);
                break;
            case 70:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_70_titulo);
                break;
            case 71:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_71_titulo);
                break;
            case 72:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_72_titulo);
                break;
            case 73:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_73_titulo);
                break;
            case 74:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_74_titulo);
                break;
            case 75:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_75_titulo);
                break;
            case 76:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_76_titulo);
                break;
            case 77:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_77_titulo);
                break;
            case 78:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_78_titulo);
                break;
            case 79:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_79_titulo);
                break;
            case 80:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_80_titulo);
                break;
            case 81:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_81_titulo);
                break;
            case 82:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_82_titulo);
                break;
            case 83:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_83_titulo);
                break;
            case 84:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_84_titulo);
                break;
            case 85:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_85_titulo);
                break;
            case 86:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_86_titulo);
                break;
            case 87:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_87_titulo);
                break;
            case 88:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_88_titulo);
                break;
            case 89:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_89_titulo);
                break;
            case 90:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_90_titulo);
                break;
            case 91:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_91_titulo);
                break;
            case 92:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_92_titulo);
                break;
            case 93:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_93_titulo);
                break;
            case 94:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_94_titulo);
                break;
            case 95:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_95_titulo);
                break;
            case 96:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_96_titulo);
                break;
            case 97:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_97_titulo);
                break;
            case 98:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_98_titulo);
                break;
            case 99:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_99_titulo);
                break;
            case 100:
                livroView.setText(Html.fromHtml(getTermsString(message)));
                setTitle(R.string.livro_100_titulo);
                break;
        }
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        lerMarcador();
        returnState();
    }

    /**
     * Persists the font size in whole pixels under the key onCreate reads. apply writes in the
     * background without blocking.
     */
    private void setFontSizeStorage(int size) {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(getString(R.string.saved_key), size);
        editor.apply();
    }

    /**
     * Stores the mode and mirrors it into ModoDiaNoite, so the toggle's next switch starts from
     * the new value.
     */
    private void setModo(int value) {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("modo", value);
        editor.apply();
        ModoDiaNoite = value;
    }

    /**
     * Applies the stored mode at startup. A stored value other than 0 or 1 matches neither case
     * and leaves the colours and ModoDiaNoite untouched.
     */
    private void lerModo(){
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        int modo = sharedPreferences.getInt("modo", getResources().getInteger(R.integer.saved_default_key));
        switch (modo) {
            case 0: //Light mode on
                livroView.setTextColor(getResources().getColor(R.color.colorFonteLight));
                scrollView.setBackgroundColor(getResources().getColor(R.color.colorFundoLight));
                ModoDiaNoite = 0;
                break;
            case 1: //Night mode on
                livroView.setTextColor(getResources().getColor(R.color.colorFonteDark));
                scrollView.setBackgroundColor(getResources().getColor(R.color.colorFundoDark));
                ModoDiaNoite = 1;
                break;
        }
    }

    /**
     * Bookmarks the vertical scroll in pixels under a per-book key built from the unpadded number,
     * for example "livro7" for book 7. It is called on back and when instance state is saved.
     */
    private void setMarcador() {
        int pos = scrollView.getScrollY();
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("livro" + message, pos);
        editor.apply();
    }

    /**
     * Reads this book's bookmark; zero or a lower value causes no scroll. The scroll is posted so
     * that it happens after the new text has been laid out.
     */
    private void lerMarcador() {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        final int pos = sharedPreferences.getInt("livro" + message, getResources().getInteger(R.integer.saved_default_key));
        if (pos > 0) {
            scrollView.post(() -> scrollView.scrollTo(0, pos));
        }
    }

    /**
     * Runs a full case-insensitive search over the displayed text, highlights each match, jumps to
     * the first one and resets the cursor to 0. Comparing upper-cased copies lets "abc" match
     * "ABC", while the spans are placed on the original text at the same offsets.
     */
    private void searchFinal(String query) {
        searchIDS = new ArrayList<>();
        // Copies the current text, which may still carry highlight spans from an earlier search,
        // so those are stripped before highlighting again.
        final Spannable WordtoSpan = new SpannableString(livroView.getText());

        BackgroundColorSpan[] ss = WordtoSpan.getSpans(0, WordtoSpan.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : ss) {
            WordtoSpan.removeSpan(span);
        }

        // firstIndexOfSearch keeps the offset of the first match for the scroll below, because the
        // loop keeps moving indexOfSearch forward.
        int indexOfSearch = TextUtils.indexOf(WordtoSpan.toString().toUpperCase(), query.toUpperCase());
        int firstIndexOfSearch = indexOfSearch;
        int i = 0;

        // Each pass highlights one match and then resumes searching after it, so matches never
        // overlap. With text "aaaa" and query "aa" there are two matches, at 0 and 2, and one list
        // entry is added per match.
        while (indexOfSearch >= 0) {
            WordtoSpan.setSpan(new BackgroundColorSpan(0xffe78888), indexOfSearch, indexOfSearch + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            indexOfSearch = TextUtils.indexOf(WordtoSpan.toString().toUpperCase(), query.toUpperCase(), indexOfSearch + query.length());
            searchIDS.add(i,indexOfSearch);
            i++;
        }

        // The count toast is delayed by 500 ms, like the search itself.
        new Handler().postDelayed(() -> Toast.makeText(getApplicationContext(), Integer.valueOf(searchIDS.size()).toString() + " resultados encontrados." , Toast.LENGTH_LONG).show(), 500);

        livroView.setText(WordtoSpan);
        // The TextView's layout turns the first match's character offset into a line, and that
        // line's top gives the pixel scroll target.
        final int line = livroView.getLayout().getLineForOffset(firstIndexOfSearch);
        scrollView.scrollTo(0, livroView.getLayout().getLineTop(line));
        // Marks a live search, so the next submit goes to nextResult.
        backupId = 0;

        // With no matches the cursor returns to the "new search" state, so the next submit tries
        // again.
        if (searchIDS.size()==0){
            clearSearch();
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Scrolls to the entry at the cursor and advances it. When the cursor reaches the last entry
     * it reruns searchFinal, which resets the cursor to 0 and so wraps around. With 3 matches,
     * successive submits show "2 de 3", "3 de 3" and then, after the rerun, "1 de 3".
     */
    private void nextResult(String query) {
        if (backupId < searchIDS.size()) {
            final int line = livroView.getLayout().getLineForOffset(searchIDS.get(backupId));
            scrollView.scrollTo(0, livroView.getLayout().getLineTop(line));
            if (backupId + 1 >= searchIDS.size()) {
                searchFinal(query);
            } else {
                backupId++;
            }
        }
        Toast.makeText(getApplicationContext(), Integer.valueOf(backupId + 1).toString() + " de " + Integer.valueOf(searchIDS.size()).toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the cursor into the "new search needed" state. The value sits below 999999999, so
     * onQueryTextChange can tell it apart from the launch state, and submit's >= 999999919 test
     * treats it like the launch state.
     */
    private void clearSearch() {
        backupId = 999999919;
    }

    /**
     * Reads the asset for a book number into one string. Numbers below 10 get a leading zero, so
     * "7" opens livro07.html and "12" opens livro12.html. Once the file name is built, terms is
     * reused to hold each line read. On an IOException the stack trace is printed and null is
     * returned.
     */
    private String getTermsString(String livro) {
        StringBuilder buf = new StringBuilder();
        String terms = livro;
        if (Integer.parseInt(livro) < 10){
            terms = "0" + livro;
        }
        try {
            InputStream json = getAssets().open("livro" + terms + ".html");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json));

            // Lines are appended one after another with no separator added between them.
            while ((terms = in.readLine()) != null) {
                buf.append(terms);
            }
            in.close();
            return buf.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


}
