/*
 * Category picker shown as a two-column grid. The submit button moves on to user details only when
 * the adapter reports at least one selected category; otherwise it shakes the prompt text. The
 * "activity" extra read in initViews tells whether the screen came from the splash flow, and a
 * matching value is passed to the next screen.
 */
package com.meltevo.vito.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import apps.campaign.vito.R;

import com.meltevo.vito.adapters.CategoryAdapter;
import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.network.ApiClient;
import com.meltevo.vito.core.network.VitoApi;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class CategorySelectionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CategorySelectionActivity";

    /**
     * Replaced by the "activity" intent extra in initViews; onClick compares it with "splash".
     */
    String source = "";

    private Button submitButton;
    private RecyclerView categoriesRecycler;
    private CategoryAdapter categoriesAdapter;
    private AppCompatTextView personTypeText;
    private VitoApi dataManager;


    private void initViews() {
        source = getIntent().getStringExtra("activity");
        categoriesRecycler = findViewById(R.id.categoriesRv);
        categoriesRecycler.setLayoutManager(new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false));
        personTypeText = findViewById(R.id.categoryPersonTypeTv);
        // The adapter receives the prompt text view along with the context.
        categoriesAdapter = new CategoryAdapter(personTypeText,CategorySelectionActivity.this);
        categoriesRecycler.setAdapter(categoriesAdapter);
        // The prompt starts hidden; the adapter still holds a reference to it.
        personTypeText.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selection);

        submitButton = findViewById(R.id.categorySubmitBtn);
        submitButton.setOnClickListener(this);

        dataManager = ApiClient.getClient().create(VitoApi.class);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categorySubmitBtn:
                if (categoriesAdapter.getSelectedCategories().size() > 0) {

                    // From the splash flow, the next screen is told "splash" and this activity
                    // finishes. From anywhere else, it gets "S".
                    if (source.equals("splash")) {
                        Intent intent = new Intent(this, UserDetailActivity.class);
                        intent.putExtra("activity", "splash");
                        startActivity(intent);
                        finish();
                        this.onBackPressed();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
                        intent.putExtra("activity", "S");
                        startActivity(intent);
                        this.finish();
                    }

                } else {
                    // With nothing selected, only the shake animation runs and the screen stays
                    // open.
                    YoYo.with(Techniques.Shake).playOn(personTypeText);
                }
                break;
        }
    }
}
