/*
 * Lets the user pick an app language from a list and then go on to the home screen. The list
 * adapter stores the choice and applies it to the resources at once. The next button opens
 * HomeActivity, which applies the stored language again when it is created.
 */
package app.deine.cv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

public class LanguageSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        RecyclerView recyclerView = findViewById(R.id.languageList);
        recyclerView.setAdapter(new LanguageSelectReyclerAdapter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Button nextButton = findViewById(R.id.languageSubmit);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LanguageSelectActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }
}
