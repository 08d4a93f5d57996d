/*
 * Robolectric tests of the book screen's tools: search highlighting and stepping, zoom with its 20
 * and 70 limits, day and night colours, a bookmark per book, and saved-state scroll. The screen is
 * only 200 dp high, so a book's text scrolls and line positions differ from zero. Books are opened
 * from codex row 0 through Screens.book, and idle(0) runs only the main-looper work due now.
 * Preferences come from the activity's getPreferences file, so a reopened book sees what an
 * earlier instance wrote.
 */
package com.ixlazo.apocrifos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.widget.SearchView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A screen shorter than a book, so that its text scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h200dp")
public class BookToolsTest {

    /** The book at this row of codex 1, visible, its posted work done. */
    private static BookActivity open(int bookRow) {
        BookActivity book = Screens.book(0, bookRow).setup().get();
        // Zero milliseconds runs messages already due, not delayed ones.
        idle(0);
        return book;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Menu menu(BookActivity book) {
        return ((Toolbar) book.findViewById(R.id.my_toolbar)).getMenu();
    }

    private static void click(BookActivity book, int item) {
        menu(book).performIdentifierAction(item, 0);
    }

    private static SearchView searchView(BookActivity book) {
        return (SearchView) menu(book).findItem(R.id.action_search).getActionView();
    }

    /** Submits the query as the search field does, then lets the posted search run. */
    private static void submit(BookActivity book, String query) {
        searchView(book).setQuery(query, true);
        // Advances simulated time by 1000 ms so that a delayed search gets to run; the tests rely
        // on it being due within that.
        idle(1000);
    }

    private static int highlights(BookActivity book) {
        Spanned text = (Spanned) book.livroView.getText();
        // One BackgroundColorSpan per highlighted match, as the counts below assume.
        return text.getSpans(0, text.length(), BackgroundColorSpan.class).length;
    }

    private static int lineTopOf(BookActivity book, String word) {
        // lastIndexOf picks the last occurrence; in book 7 that is the second "Livro", which wraps
        // onto a later line on this short screen.
        int offset = book.livroView.getText().toString().lastIndexOf(word);
        return book.livroView.getLayout().getLineTop(book.livroView.getLayout().getLineForOffset(offset));
    }

    private static SharedPreferences preferences(BookActivity book) {
        return book.getPreferences(Context.MODE_PRIVATE);
    }

    @Test
    public void searchHighlightsAndStepsThroughMatches() {
        BookActivity book = open(6);
        // Starts away from the top, so that the first search's scroll back to 0 is visible.
        book.scrollView.scrollTo(0, 100);

        submit(book, "livro");
        // "livro" matches both "Livro" words, so matching ignores case.
        assertEquals(2, highlights(book));
        assertEquals("2 resultados encontrados.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, book.scrollView.getScrollY());

        // Submitting the same query again steps to the next match and scrolls its line to the top.
        submit(book, "livro");
        assertEquals("2 de 2", ShadowToast.getTextOfLatestToast());
        assertTrue(lineTopOf(book, "Livro") > 0);
        assertEquals(lineTopOf(book, "Livro"), book.scrollView.getScrollY());

        // Stepping needs no idling: the toast and scroll change at once, wrapping from match 2
        // back to match 1.
        searchView(book).setQuery("livro", true);
        assertEquals("1 de 2", ShadowToast.getTextOfLatestToast());
        assertEquals(0, book.scrollView.getScrollY());
    }

    @Test
    public void searchStartsAfreshOnNewQueryAndClearsOnEmpty() {
        BookActivity book = open(6);
        submit(book, "livro");
        submit(book, "ESCRITOS");
        // The new query's one match replaces both earlier highlights rather than adding to them.
        assertEquals(1, highlights(book));
        assertEquals("1 resultados encontrados.", ShadowToast.getTextOfLatestToast());

        // An empty query clears every highlight and leaves the text as it was.
        submit(book, "");
        assertEquals(0, highlights(book));
        assertTrue(book.livroView.getText().toString().startsWith("Livro 7\n"));

        submit(book, "nada");
        assertEquals("0 resultados encontrados.", ShadowToast.getTextOfLatestToast());
        // Resetting makes the next assertion see a new toast, so repeating a matchless query still
        // reports 0 results.
        ShadowToast.reset();
        submit(book, "nada");
        assertEquals("0 resultados encontrados.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomChangesAndKeepsTheTextSize() {
        BookActivity book = open(6);
        float size = book.livroView.getTextSize();
        click(book, R.id.action_plus);
        assertEquals(size + 1, book.livroView.getTextSize(), 0);
        // The size is saved as a rounded int under the saved_key string, and the reopened book
        // below reads it back.
        assertEquals(Math.round(size + 1), preferences(book).getInt(book.getString(R.string.saved_key), 0));
        assertEquals(size + 1, open(6).livroView.getTextSize(), 0);
    }

    @Test
    public void zoomStopsAt20And70() {
        BookActivity book = open(6);
        while (book.livroView.getTextSize() < 20) {
            click(book, R.id.action_plus);
        }
        click(book, R.id.action_minus);
        assertEquals("Zoom minimo", ShadowToast.getTextOfLatestToast());
        assertEquals(20, book.livroView.getTextSize(), 0);

        while (book.livroView.getTextSize() < 70) {
            click(book, R.id.action_plus);
        }
        click(book, R.id.action_plus);
        assertEquals("Zoom maximo", ShadowToast.getTextOfLatestToast());
        assertEquals(70, book.livroView.getTextSize(), 0);
    }

    private static void assertColours(BookActivity book, int fonte, int fundo) {
        assertEquals(book.getColor(fonte), book.livroView.getCurrentTextColor());
        assertEquals(book.getColor(fundo), ((ColorDrawable) book.scrollView.getBackground()).getColor());
    }

    @Test
    public void dayNightSwitchesAndIsKept() {
        BookActivity book = open(6);
        assertColours(book, R.color.colorFonteLight, R.color.colorFundoLight);

        click(book, R.id.daynight_switch);
        assertColours(book, R.color.colorFonteDark, R.color.colorFundoDark);
        // A default of -1 makes a missing key fail the check; 1 is dark and 0 light.
        assertEquals(1, preferences(book).getInt("modo", -1));
        book = open(6);
        assertColours(book, R.color.colorFonteDark, R.color.colorFundoDark);

        click(book, R.id.daynight_switch);
        assertColours(book, R.color.colorFonteLight, R.color.colorFundoLight);
        assertEquals(0, preferences(book).getInt("modo", -1));
        assertColours(open(6), R.color.colorFonteLight, R.color.colorFundoLight);
    }

    @Test
    public void bookmarkIsKeptPerBook() {
        BookActivity book = open(6);
        book.scrollView.scrollTo(0, 60);
        // Back saves the scroll under a key made from the book number, here livro7 for row 6; book
        // row 7 has its own key and opens at 0.
        book.onBackPressed();
        assertEquals(60, preferences(book).getInt("livro7", 0));

        assertEquals(60, open(6).scrollView.getScrollY());
        assertEquals(0, open(7).scrollView.getScrollY());
    }

    @Test
    public void savedStateRestoresTheScrollOverTheBookmark() {
        ActivityController<BookActivity> controller = Screens.book(0, 6).setup();
        idle(0);
        BookActivity book = controller.get();
        book.scrollView.scrollTo(0, 100);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        int height = book.livroView.getHeight();
        // The saved pair is the horizontal scroll and the vertical scroll divided by the text
        // height; with a height of 1000 px it would be {0, 0.1}.
        assertArrayEquals(new float[] {0, 100f / height}, state.getFloatArray("ScrollViewPercentage"), 0);

        // commit writes at once, so the new bookmark of 30 is stored before the restore; the
        // restored scroll of 100 shows the saved state wins.
        preferences(book).edit().putInt("livro7", 30).commit();
        book = Screens.book(0, 6).setup(state).get();
        idle(0);
        assertEquals(100, book.scrollView.getScrollY());
    }
}
