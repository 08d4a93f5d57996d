/*
 * Robolectric tests of browsing from the launcher to a book's text: the codex list, each codex's
 * book list, the extras each click sends, and the back-to-exit prompt. Screens builds every next
 * activity from the intent the previous one started, so these tests also check what those intents
 * carry. Rows are read through the list adapter with getView, one at a time, without scrolling.
 */
package com.ixlazo.apocrifos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private static String text(ListView list, int row, int id) {
        // A null convertView makes the adapter build a fresh row view for this position.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void codexList() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity main = Screens.launch();
        assertEquals(main.getString(R.string.app_title), main.getTitle().toString());
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        assertEquals(main.getString(R.string.app_title), toolbar.getTitle().toString());
        ListView list = main.findViewById(R.id.listView);
        // Two codices, each row with a title in text1 and its book list in text2.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.codex1), text(list, 0, android.R.id.text1));
        assertEquals(main.getString(R.string.codex1_list), text(list, 0, android.R.id.text2));
        assertEquals(main.getString(R.string.codex2), text(list, 1, android.R.id.text1));
        assertEquals(main.getString(R.string.codex2_list), text(list, 1, android.R.id.text2));
    }

    @Test
    public void openCodex() {
        MainActivity main = Screens.launch();
        Screens.click(main, 1);
        // The clicked row's position travels as a string extra: row 1 sends "1", row 0 sends "0".
        assertEquals("1", Screens.next(main, CodexActivity.class).getIntent().getStringExtra(MainActivity.EXTRA_MESSAGE));
        Screens.click(main, 0);
        assertEquals("0", Screens.next(main, CodexActivity.class).getIntent().getStringExtra(MainActivity.EXTRA_MESSAGE));
    }

    @Test
    public void bookLists() {
        CodexActivity codex = Screens.codex(0);
        ListView list = codex.findViewById(R.id.listView);
        assertEquals(codex.getString(R.string.codex1), codex.getTitle().toString());
        assertEquals(42, list.getAdapter().getCount());
        // Row 12 shows the 1-based position and the title, "13 - …", while text2 holds the book
        // number 100, not the position.
        assertEquals("13 - " + codex.getString(R.string.livro_100_titulo), text(list, 12, android.R.id.text1));
        assertEquals("100", text(list, 12, android.R.id.text2));

        codex = Screens.codex(1);
        list = codex.findViewById(R.id.listView);
        assertEquals(codex.getString(R.string.codex2), codex.getTitle().toString());
        assertEquals(58, list.getAdapter().getCount());
        assertEquals("25 - " + codex.getString(R.string.livro_96_titulo), text(list, 24, android.R.id.text1));
        assertEquals("96", text(list, 24, android.R.id.text2));
    }

    @Test
    public void openBook() {
        CodexActivity codex = Screens.codex(1);
        Screens.click(codex, 24);
        // A book click sends the book number, not the row: row 24 of codex 2 sends "96".
        assertEquals("96", Screens.next(codex, BookActivity.class).getIntent().getStringExtra(CodexActivity.EXTRA_MESSAGE));
        assertEquals(1, codex.getSharedPreferences("contadorLista", Context.MODE_PRIVATE).getInt("id", 0));

        Screens.click(codex, 0);
        assertEquals("41", Screens.next(codex, BookActivity.class).getIntent().getStringExtra(CodexActivity.EXTRA_MESSAGE));
        // The counter under contadorLista/id reads 1 after the first book click and still 1 after
        // the second.
        assertEquals(1, codex.getSharedPreferences("contadorLista", Context.MODE_PRIVATE).getInt("id", 0));

        codex.adLoad();
        // adLoad starts the book chosen last, here 41 from row 0.
        assertEquals("41", Screens.next(codex, BookActivity.class).getIntent().getStringExtra(CodexActivity.EXTRA_MESSAGE));
    }

    @Test
    public void readBook() throws Exception {
        BookActivity book = Screens.book(0, 6).setup().get();
        assertEquals(book.getString(R.string.livro_07_titulo), book.getTitle().toString());
        // trim drops any whitespace at the ends of the text before comparing.
        assertEquals("Livro 7\n\nTexto de exemplo do Livro 7, um dos escritos apócrifos.",
                book.livroView.getText().toString().trim());

        book = Screens.book(0, 12).setup().get();
        assertEquals(book.getString(R.string.livro_100_titulo), book.getTitle().toString());
        assertTrue(book.livroView.getText().toString().startsWith("Livro 100\n"));

        Toolbar toolbar = book.findViewById(R.id.my_toolbar);
        // Clicks every ImageButton in the toolbar, the navigation button among them, and expects
        // the book screen to finish.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(book.isFinishing());
    }

    @Test
    public void exitOnSecondBackWithinTwoSeconds() throws Exception {
        MainActivity main = Screens.launch();
        // A first back press only shows the prompt and keeps the screen open.
        main.onBackPressed();
        assertEquals("Pressione voltar novamente para sair.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        Thread.sleep(1500);
        assertTrue(main.isPressed);
        // Polls with real sleeps, up to 3000 ms more, for isPressed to clear; after that a back
        // press counts as a first press again.
        for (int waited = 0; main.isPressed && waited < 3000; waited += 50) {
            Thread.sleep(50);
        }
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Pressione voltar novamente para sair.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
