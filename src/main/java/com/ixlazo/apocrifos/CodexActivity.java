/*
 * Shows the books of one of two codices as a two-line list and opens the tapped book in
 * BookActivity. onCreate parses the codex position sent by MainActivity and fills the parallel
 * arrays titleBook and idBook for that codex. It then wraps each title/code pair in a map for a
 * SimpleAdapter, wires taps to abrirLivro, and reads a counter from the preferences file
 * "contadorLista". abrirLivro looks up the tapped code, builds the BookActivity intent, raises and
 * saves the counter while it is not above zero, and starts the book. adLoad starts that same
 * stored intent again.
 */
package com.ixlazo.apocrifos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row position i in the list selects both titleBook[i] and idBook[i], so the two arrays must keep
 * the same order and length for a tap to open the book whose title was shown.
 */
public class CodexActivity extends AppCompatActivity {
    /**
     * Same key string as MainActivity's EXTRA_MESSAGE, so the codex position written there is read
     * back here; it is also the key under which the book code is passed to BookActivity.
     */
    public static final String EXTRA_MESSAGE = "com.ixlazo.apocrifos.MESSAGE";

    /**
     * Holds the last intent built by abrirLivro as a field so adLoad can start it again; it stays
     * null until the first tap.
     */
    Intent abreLivro;

    /**
     * Adapter over the per-row maps built in onCreate, laid out with R.layout.lista_livros.
     */
    SimpleAdapter simpleAdapter;

    ListView listView;

    Toolbar toolBar;

    /**
     * Row labels, each formed as position, " - ", then title; for example, the 13th entry of codex
     * 1 reads "13 - " followed by the livro_100 title.
     */
    String[] titleBook;

    /**
     * Book codes from string resources, index-aligned with titleBook; idBook[i] is what abrirLivro
     * sends to BookActivity for row i.
     */
    String[] idBook;

    /**
     * Open counter loaded from preferences at the end of onCreate and persisted by abrirLivro;
     * while it is zero or less, each book open raises it by one and saves it.
     */
    int contadorListaInt = 0;

    /**
     * Builds the whole screen in one pass, in this order: layout, toolbar, codex choice, list
     * data, click handling, then the stored counter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_codex);
        // Obtem e envia a Toolbar como um actionbar
        toolBar = findViewById(R.id.my_toolbar);
        // Must come before getSupportActionBar(), which returns the bar installed here so the up
        // button can be enabled on it.
        setSupportActionBar(toolBar);
        // Adiciona o botão voltar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list is looked up before the codex branches so it is ready when the adapter is
        // attached.
        listView = findViewById(R.id.listView);

        // Captura a intent vinda da MainActivity
        Intent intent = getIntent();
        // MainActivity sends the tapped codex row as a decimal string: "0" for the first row and
        // "1" for the second.
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        // parseInt throws NumberFormatException if the extra is missing or not a number, so this
        // activity has to be started with that extra set.
        int intCodex = Integer.parseInt(message);

        //Preenche array com títulos referentes ao códex 1
        if (++intCodex == 1) {

            // The pre-increment in the test turns the 0-based row into the codex number: row 0
            // becomes 1 and takes this branch, and row 1 becomes 2 and takes the next one.
            setTitle(R.string.codex1);

            // Holds 42 entries. The numbers shown are list positions, not resource suffixes, so
            // livro_100 is listed 13th and livro_94 41st among the consecutive ones.
            String titleArray1[] = {(1 + " - " + getString(R.string.livro_01_titulo)),
                    (2 + " - " + getString(R.string.livro_02_titulo)),
                    (3 + " - " + getString(R.string.livro_03_titulo)),
                    (4 + " - " + getString(R.string.livro_04_titulo)),
                    (5 + " - " + getString(R.string.livro_05_titulo)),
                    (6 + " - " + getString(R.string.livro_06_titulo)),
                    (7 + " - " + getString(R.string.livro_07_titulo)),
                    (8 + " - " + getString(R.string.livro_08_titulo)),
                    (9 + " - " + getString(R.string.livro_09_titulo)),
                    (10 + " - " + getString(R.string.livro_10_titulo)),
                    (11 + " - " + getString(R.string.livro_11_titulo)),
                    (12 + " - " + getString(R.string.livro_12_titulo)),
                    (13 + " - " + getString(R.string.livro_100_titulo)),
                    (14 + " - " + getString(R.string.livro_13_titulo)),
                    (15 + " - " + getString(R.string.livro_14_titulo)),
                    (16 + " - " + getString(R.string.livro_15_titulo)),
                    (17 + " - " + getString(R.string.livro_16_titulo)),
                    (18 + " - " + getString(R.string.livro_17_titulo)),
                    (19 + " - " + getString(R.string.livro_18_titulo)),
                    (20 + " - " + getString(R.string.livro_19_titulo)),
                    (21 + " - " + getString(R.string.livro_20_titulo)),
                    (22 + " - " + getString(R.string.livro_21_titulo)),
                    (23 + " - " + getString(R.string.livro_22_titulo)),
                    (24 + " - " + getString(R.string.livro_23_titulo)),
                    (25 + " - " + getString(R.string.livro_24_titulo)),
                    (26 + " - " + getString(R.string.livro_25_titulo)),
                    (27 + " - " + getString(R.string.livro_26_titulo)),
                    (28 + " - " + getString(R.string.livro_27_titulo)),
                    (29 + " - " + getString(R.string.livro_28_titulo)),
                    (30 + " - " + getString(R.string.livro_29_titulo)),
                    (31 + " - " + getString(R.string.livro_30_titulo)),
                    (32 + " - " + getString(R.string.livro_31_titulo)),
                    (33 + " - " + getString(R.string.livro_32_titulo)),
                    (34 + " - " + getString(R.string.livro_33_titulo)),
                    (35 + " - " + getString(R.string.livro_34_titulo)),
                    (36 + " - " + getString(R.string.livro_35_titulo)),
                    (37 + " - " + getString(R.string.livro_36_titulo)),
                    (38 + " - " + getString(R.string.livro_37_titulo)),
                    (39 + " - " + getString(R.string.livro_38_titulo)),
                    (40 + " - " + getString(R.string.livro_39_titulo)),
                    (41 + " - " + getString(R.string.livro_94_titulo)),
                    (42 + " - " + getString(R.string.livro_40_titulo))};


            //Armazena títulos de cada livro em titleBook
            titleBook = titleArray1;

            //Armazena os ids referentes aos títulos acima (para abrir os livros)

            String idArray1[] = {getString(R.string.livro_01_codigo),
                    getString(R.string.livro_02_codigo),
                    getString(R.string.livro_03_codigo),
                    getString(R.string.livro_04_codigo),
                    getString(R.string.livro_05_codigo),
                    getString(R.string.livro_06_codigo),
                    getString(R.string.livro_07_codigo),
                    getString(R.string.livro_08_codigo),
                    getString(R.string.livro_09_codigo),
                    getString(R.string.livro_10_codigo),
                    getString(R.string.livro_11_codigo),
                    getString(R.string.livro_12_codigo),
                    getString(R.string.livro_100_codigo),
                    getString(R.string.livro_13_codigo),
                    getString(R.string.livro_14_codigo),
                    getString(R.string.livro_15_codigo),
                    getString(R.string.livro_16_codigo),
                    getString(R.string.livro_17_codigo),
                    getString(R.string.livro_18_codigo),
                    getString(R.string.livro_19_codigo),
                    getString(R.string.livro_20_codigo),
                    getString(R.string.livro_21_codigo),
                    getString(R.string.livro_22_codigo),
                    getString(R.string.livro_23_codigo),
                    getString(R.string.livro_24_codigo),
                    getString(R.string.livro_25_codigo),
                    getString(R.string.livro_26_codigo),
                    getString(R.string.livro_27_codigo),
                    getString(R.string.livro_28_codigo),
                    getString(R.string.livro_29_codigo),
                    getString(R.string.livro_30_codigo),
                    getString(R.string.livro_31_codigo),
                    getString(R.string.livro_32_codigo),
                    getString(R.string.livro_33_codigo),
                    getString(R.string.livro_34_codigo),
                    getString(R.string.livro_35_codigo),
                    getString(R.string.livro_36_codigo),
                    getString(R.string.livro_37_codigo),
                    getString(R.string.livro_38_codigo),
                    getString(R.string.livro_39_codigo),
                    getString(R.string.livro_94_codigo),
                    getString(R.string.livro_40_codigo)};

            // idArray1 lists the same resources in the same order as titleArray1, both 42 long,
            // which the adapter loop and abrirLivro rely on.
            idBook = idArray1;
        }
        // Preenche array com títulos referentes ao códex 2
        else if (intCodex == 2) {

            // Reached for row 1 of MainActivity; sets the codex 2 title on the toolbar.
            setTitle(R.string.codex2);

            // Holds 58 entries. livro_96 to livro_98 sit at positions 25 to 27, livro_99 at 35,
            // and livro_95 last at 58, out of suffix order.
            String titleArray[] = {(1 + " - " + getString(R.string.livro_41_titulo)),
                    (2 + " - " + getString(R.string.livro_42_titulo)),
                    (3 + " - " + getString(R.string.livro_43_titulo)),
                    (4 + " - " + getString(R.string.livro_44_titulo)),
                    (5 + " - " + getString(R.string.livro_45_titulo)),
                    (6 + " - " + getString(R.string.livro_46_titulo)),
                    (7 + " - " + getString(R.string.livro_47_titulo)),
                    (8 + " - " + getString(R.string.livro_48_titulo)),
                    (9 + " - " + getString(R.string.livro_49_titulo)),
                    (10 + " - " + getString(R.string.livro_50_titulo)),
                    (11 + " - " + getString(R.string.livro_51_titulo)),
                    (12 + " - " + getString(R.string.livro_52_titulo)),
                    (13 + " - " + getString(R.string.livro_53_titulo)),
                    (14 + " - " + getString(R.string.livro_54_titulo)),
                    (15 + " - " + getString(R.string.livro_55_titulo)),
                    (16 + " - " + getString(R.string.livro_56_titulo)),
                    (17 + " - " + getString(R.string.livro_57_titulo)),
                    (18 + " - " + getString(R.string.livro_58_titulo)),
                    (19 + " - " + getString(R.string.livro_59_titulo)),
                    (20 + " - " + getString(R.string.livro_60_titulo)),
                    (21 + " - " + getString(R.string.livro_61_titulo)),
                    (22 + " - " + getString(R.string.livro_62_titulo)),
                    (23 + " - " + getString(R.string.livro_63_titulo)),
                    (24 + " - " + getString(R.string.livro_64_titulo)),
                    (25 + " - " + getString(R.string.livro_96_titulo)),
                    (26 + " - " + getString(R.string.livro_97_titulo)),
                    (27 + " - " + getString(R.string.livro_98_titulo)),
                    (28 + " - " + getString(R.string.livro_65_titulo)),
                    (29 + " - " + getString(R.string.livro_66_titulo)),
                    (30 + " - " + getString(R.string.livro_67_titulo)),
                    (31 + " - " + getString(R.string.livro_68_titulo)),
                    (32 + " - " + getString(R.string.livro_69_titulo)),
                    (33 + " - " + getString(R.string.livro_70_titulo)),
                    (34 + " - " + getString(R.string.livro_71_titulo)),
                    (35 + " - " + getString(R.string.livro_99_titulo)),
                    (36 + " - " + getString(R.string.livro_72_titulo)),
                    (37 + " - " + getString(R.string.livro_73_titulo)),
                    (38 + " - " + getString(R.string.livro_74_titulo)),
                    (39 + " - " + getString(R.string.livro_75_titulo)),
                    (40 + " - " + getString(R.string.livro_76_titulo)),
                    (41 + " - " + getString(R.string.livro_77_titulo)),
                    (42 + " - " + getString(R.string.livro_78_titulo)),
                    (43 + " - " + getString(R.string.livro_79_titulo)),
                    (44 + " - " + getString(R.string.livro_80_titulo)),
                    (45 + " - " + getString(R.string.livro_81_titulo)),
                    (46 + " - " + getString(R.string.livro_82_titulo)),
                    (47 + " - " + getString(R.string.livro_83_titulo)),
                    (48 + " - " + getString(R.string.livro_84_titulo)),
                    (49 + " - " + getString(R.string.livro_85_titulo)),
                    (50 + " - " + getString(R.string.livro_86_titulo)),
                    (51 + " - " + getString(R.string.livro_87_titulo)),
                    (52 + " - " + getString(R.string.livro_88_titulo)),
                    (53 + " - " + getString(R.string.livro_89_titulo)),
                    (54 + " - " + getString(R.string.livro_90_titulo)),
                    (55 + " - " + getString(R.string.livro_91_titulo)),
                    (56 + " - " + getString(R.string.livro_92_titulo)),
                    (57 + " - " + getString(R.string.livro_93_titulo)),
                    (58 + " - " + getString(R.string.livro_95_titulo))};

            //Armazena títulos de cada livro em titleBook
            titleBook = titleArray;

            //Armazena os ids referentes aos títulos acima (para abrir os livros)

            String idArray[] = {getString(R.string.livro_41_codigo),
                    getString(R.string.livro_42_codigo),
                    getString(R.string.livro_43_codigo),
                    getString(R.string.livro_44_codigo),
                    getString(R.string.livro_45_codigo),
                    getString(R.string.livro_46_codigo),
                    getString(R.string.livro_47_codigo),
                    getString(R.string.livro_48_codigo),
                    getString(R.string.livro_49_codigo),
                    getString(R.string.livro_50_codigo),
                    getString(R.string.livro_51_codigo),
                    getString(R.string.livro_52_codigo),
                    getString(R.string.livro_53_codigo),
                    getString(R.string.livro_54_codigo),
                    getString(R.string.livro_55_codigo),
                    getString(R.string.livro_56_codigo),
                    getString(R.string.livro_57_codigo),
                    getString(R.string.livro_58_codigo),
                    getString(R.string.livro_59_codigo),
                    getString(R.string.livro_60_codigo),
                    getString(R.string.livro_61_codigo),
                    getString(R.string.livro_62_codigo),
                    getString(R.string.livro_63_codigo),
                    getString(R.string.livro_64_codigo),
                    getString(R.string.livro_96_codigo),
                    getString(R.string.livro_97_codigo),
                    getString(R.string.livro_98_codigo),
                    getString(R.string.livro_65_codigo),
                    getString(R.string.livro_66_codigo),
                    getString(R.string.livro_67_codigo),
                    getString(R.string.livro_68_codigo),
                    getString(R.string.livro_69_codigo),
                    getString(R.string.livro_70_codigo),
                    getString(R.string.livro_71_codigo),
                    getString(R.string.livro_99_codigo),
                    getString(R.string.livro_72_codigo),
                    getString(R.string.livro_73_codigo),
                    getString(R.string.livro_74_codigo),
                    getString(R.string.livro_75_codigo),
                    getString(R.string.livro_76_codigo),
                    getString(R.string.livro_77_codigo),
                    getString(R.string.livro_78_codigo),
                    getString(R.string.livro_79_codigo),
                    getString(R.string.livro_80_codigo),
                    getString(R.string.livro_81_codigo),
                    getString(R.string.livro_82_codigo),
                    getString(R.string.livro_83_codigo),
                    getString(R.string.livro_84_codigo),
                    getString(R.string.livro_85_codigo),
                    getString(R.string.livro_86_codigo),
                    getString(R.string.livro_87_codigo),
                    getString(R.string.livro_88_codigo),
                    getString(R.string.livro_89_codigo),
                    getString(R.string.livro_90_codigo),
                    getString(R.string.livro_91_codigo),
                    getString(R.string.livro_92_codigo),
                    getString(R.string.livro_93_codigo),
                    getString(R.string.livro_95_codigo)};

            // Same order and length (58) as titleArray, keeping the title and code of each row
            // paired.
            idBook = idArray;
        }

        // Lista precisa ser<String, Object>, pois é aceito qualquer tipo de Objeto
        List<Map<String, Object>> arrayList = new ArrayList<>();

        // Preenche uma lista para um simple adapter "imitar"
        for (int i = 0; i < titleBook.length; i++) {
            // A fresh map is made per row; reusing one map would put the same reference in every
            // row, and all rows would show the last book.
            Map<String, Object> map = new HashMap<>();
            // The adapter below binds "codexKey" to android.R.id.text1, so the numbered title is
            // the first line of the row.
            map.put("codexKey", titleBook[i]);
            // "listKey" is bound to android.R.id.text2, so the book code appears as the second
            // line of the row.
            map.put("listKey", idBook[i]);

            // Rows are added in array order, which makes list position i equal to array index i
            // for the click handler.
            arrayList.add(map);
        }

        // O simple adapter "imitando" as listas de acordo com as chaves que foram estabelecidas
        simpleAdapter = new SimpleAdapter(this, arrayList, R.layout.lista_livros,
                new String[]{"codexKey", "listKey"}, new int[]{android.R.id.text1, android.R.id.text2});

        // From here the list view draws one row per map, 42 for codex 1 or 58 for codex 2.
        listView.setAdapter(simpleAdapter);

        // The lambda passes only the position; abrirLivro uses it as an index into idBook, which
        // works because the list and the arrays share order.
        listView.setOnItemClickListener((adapterView, view, i, l) -> abrirLivro(i));

        // Lê o valor do contador salvo no arquivo "contadorLista"
        SharedPreferences contadorLista = getSharedPreferences("contadorLista", Context.MODE_PRIVATE);
        // When nothing has been saved yet, the value comes from R.integer.saved_default_key.
        contadorListaInt = contadorLista.getInt("id", getResources().getInteger(R.integer.saved_default_key));
    }


    /**
     * Opens row numero in BookActivity. Both branches start the same intent, but the else branch
     * first raises the counter and stores it. For example, with 0 stored, the first tap sets the
     * counter to 1, writes 1 under "id" and starts the book; later taps skip the write.
     */
    public void abrirLivro(int numero) {
        // numero is a list position, so it lies in 0 to idBook.length minus 1, for example 0 to 41
        // for codex 1.
        String message = idBook[numero];

        // Stored in the field rather than in a local so adLoad can reuse it.
        abreLivro = new Intent(this, BookActivity.class);
        // BookActivity receives the book code, not the title or the position.
        abreLivro.putExtra(EXTRA_MESSAGE, message);
        // The test uses the in-memory copy loaded in onCreate and raised below; the preference
        // value itself is read only in onCreate.
        if (contadorListaInt > 0) {
            startActivity(abreLivro);
        } else {
            // The counter is raised in memory first so later taps in this activity instance see
            // the new value without reading preferences again.
            contadorListaInt++;
            // Uses the same file name and the same key "id" as the read in onCreate, so the next
            // onCreate picks up this value.
            SharedPreferences contadorLista = getSharedPreferences("contadorLista", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorLista = contadorLista.edit();
            // Escreve o contador no arquivo "contadorLista"
            editorLista.putInt("id", contadorListaInt);
            // salva as alterações
            editorLista.apply();
            // apply() queues the write to disk in the background, so the book launch here does not
            // wait for the save to finish.
            startActivity(abreLivro);
        }
    }

    /**
     * Starts the intent last built by abrirLivro again without touching the counter; it depends on
     * abrirLivro having run in this instance, since abreLivro starts out null.
     */
    public void adLoad() {
        startActivity(abreLivro);
    }

}
