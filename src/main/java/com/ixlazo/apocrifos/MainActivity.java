package com.ixlazo.apocrifos;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start screen: lists the two codices and sends the chosen one's position to CodexActivity.
 */
public class MainActivity extends AppCompatActivity {
    public static final String EXTRA_MESSAGE = "com.ixlazo.apocrifos.MESSAGE";

    SimpleAdapter simpleAdapter;

    ListView listView;

    Toolbar toolBar;

    Boolean isPressed=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.app_title);
        // Obtem e envia a Toolbar como um actionbar
        toolBar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolBar);
        listView = findViewById(R.id.listView);

        // Preenche um array com o título referente a cada Códex
        String arrayCodex[] = {getString(R.string.codex1), getString(R.string.codex2)};

        // Preenche um array com frases curiosas referentes a cada Códex
        String arrayListCodex[] = {getString(R.string.codex1_list), getString(R.string.codex2_list)};

        // Lista precisa ser<String, Object>, pois é aceito qualquer tipo de Objeto
        List<Map<String, Object>> arrayList = new ArrayList<>();
        // Preenche uma lista para um simple adapter "imitar"
        for (int i = 0; i < arrayCodex.length; i++){
            // arrayCodex and arrayListCodex are parallel: row i shows codex title i with its
            // phrase underneath.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("codexKey", arrayCodex[i]);
            map.put("listKey", arrayListCodex[i]);

            arrayList.add(map);
        }

        // O simple adapter "imitando" as listas de acordo com as chaves que foram estabelecidas
        simpleAdapter = new SimpleAdapter(this, arrayList, R.layout.lista_codex,
                new String[]{"codexKey", "listKey"}, new int[]{android.R.id.text1, android.R.id.text2});

        listView.setAdapter(simpleAdapter);

        listView.setOnItemClickListener((adapterView, view, i, l) -> abrirCodex(i));
    }

    public void abrirCodex(int i ){
        Intent abreCodex = new Intent(this, CodexActivity.class);
        // The position is sent as zero-based text. CodexActivity parses it and adds one, so row 0
        // opens codex 1.
        String message = Integer.valueOf(i).toString();

        abreCodex.putExtra(EXTRA_MESSAGE, message);
        startActivity(abreCodex);

    }

    // determina um tempo para fechar o aplicativo
    public void setTimeoutToClose(int timeout) {
        // Clears the back-press flag after timeout milliseconds on a separate thread, which closes
        // the window for a second press.
        Thread thread = new Thread() {
            public void run() {
                try {
                    sleep(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Coloca isPressed como falso após o tempo
                isPressed = false;
            }
        };
        thread.start();
    }


    /**
     * The first back press only sets isPressed and shows the toast. A second press within 2000 ms
     * finishes the activity and ends the process with System.exit(0).
     */
    @Override
    public void onBackPressed() {
        // muda o valor de isPressed para grava que foi apertado
        if (isPressed) {
            finish();
            System.exit(0);
            super.onBackPressed();
        } else {
            isPressed = true;

            Toast.makeText(this, "Pressione voltar novamente para sair.", Toast.LENGTH_SHORT).show();

            this.setTimeoutToClose(2000);
        }
    }
}
