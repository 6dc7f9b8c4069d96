/*
 * Edits and saves the user's profile preferences: companion and purpose check boxes, two three-way
 * choices stored under "sex" and "marriage" as 0, 1 or 2, and a read-only view of up to five
 * selected categories. onCreate loads the categories first. Then initViews binds the views,
 * attaches listeners that write each change straight to SettingsStore, and finally calls
 * restoreSelections to push the stored values back into the views. A cancel path runs from a
 * button through UnsubscribeDialog to a remote cancel call, which on success wipes local data and
 * closes the app's task.
 */
package com.meltevo.vito.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.campaign.vito.R;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.CategoryStore;
import com.meltevo.vito.model.Category;
import com.meltevo.vito.SettingsStore;
import com.meltevo.vito.sign.AuthClient;
import com.meltevo.vito.subscription.AppPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.CircularToggle;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled in onCreate before initViews runs; restoreSelections reads indexes 0 to 4 from it.
     */
    private ArrayList<Category> categories;
    CheckBox aloneCheck, friendsCheck, familyCheck, coworkersCheck, experienceCheck, peaceCheck, funCheck, teachCheck, meetCheck, workCheck, healCheck, otherCheck;
    CircularToggle sexChoiceA, sexChoiceB, sexChoiceC;
    CircularToggle marriageChoiceA, marriageChoiceB, marriageChoiceC;
    SingleSelectToggleGroup sexGroup, marriageGroup;
    TextView categoryText1, categoryText2, categoryText3, categoryText4, categoryText5;
    ImageView editCategoriesImage;
    Button unsubscribeButton;
    /**
     * Taken from the launching intent's "activity" extra; onClick compares it with "splash" to
     * decide whether to open MainActivity.
     */
    String activity = "";
    private Button submitButton;

    private void initViews() {
        // getStringExtra returns null when the extra is absent, and onClick calls equals on this
        // value, so every caller must supply it.
        activity = getIntent().getStringExtra("activity");
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        sexGroup = (SingleSelectToggleGroup) findViewById(R.id.group_choices_sex);
        marriageGroup = (SingleSelectToggleGroup) findViewById(R.id.group_choices_marriage);
        friendsCheck = (CheckBox) findViewById(R.id.mateCbFriends);
        familyCheck = (CheckBox) findViewById(R.id.mateCBFamily);
        coworkersCheck = (CheckBox) findViewById(R.id.mateCBCoworkers);
        experienceCheck = (CheckBox) findViewById(R.id.pointCbExperience);
        peaceCheck = (CheckBox) findViewById(R.id.pointCBPeace);
        funCheck = (CheckBox) findViewById(R.id.pointCBFun);
        teachCheck = (CheckBox) findViewById(R.id.pointCBTeach);
        meetCheck = (CheckBox) findViewById(R.id.pointCBMeet);
        workCheck = (CheckBox) findViewById(R.id.pointCBWork);
        healCheck = (CheckBox) findViewById(R.id.pointCBHeal);
        otherCheck = (CheckBox) findViewById(R.id.pointCBOther);
        unsubscribeButton = (Button) findViewById(R.id.unsubscribeIrancell);

        // Called at this point because it needs unsubscribeButton, which is assigned on the line
        // above.
        updateUnsubscribeVisibility();
        sexChoiceA = (CircularToggle) findViewById(R.id.choice_a);
        sexChoiceB = (CircularToggle) findViewById(R.id.choice_b);
        sexChoiceC = (CircularToggle) findViewById(R.id.choice_c);
        marriageChoiceA = (CircularToggle) findViewById(R.id.choice_a_marriage);
        marriageChoiceB = (CircularToggle) findViewById(R.id.choice_b_marriage);
        marriageChoiceC = (CircularToggle) findViewById(R.id.choice_c_marriage);
        aloneCheck = (CheckBox) findViewById(R.id.mateCBAlone);
        categoryText1 = (TextView) findViewById(R.id.cat1);
        categoryText2 = (TextView) findViewById(R.id.cat2);
        categoryText3 = (TextView) findViewById(R.id.cat3);
        categoryText4 = (TextView) findViewById(R.id.cat4);
        categoryText5 = (TextView) findViewById(R.id.cat5);
        editCategoriesImage = (ImageView) findViewById(R.id.editCategories);

        // Opens category selection tagged "profile" and finishes this screen, so the screen is
        // rebuilt and its categories reloaded when it is opened again.
        editCategoriesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CategorySelectionActivity.class);
                intent.putExtra("activity", "profile");
                startActivity(intent);
                finish();
            }
        });
        // Read once here and used later by unsubscribe; a missing token becomes the empty string.
        purchaseToken = AppPreferences.getPreferences(getApplicationContext()).getString("PurchaseToken", "");


        unsubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnsubscribeDialog();
            }
        });

        // Each check box saves its state under a key that matches its view id name, and
        // restoreSelections must load the same key for the box to come back checked.
        aloneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "mateCBAlone", isChecked);
            }
        });


        experienceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "pointCbExperience", isChecked);
            }
        });
        peaceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "pointCBPeace", isChecked);
            }
        });
        funCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "pointCBFun", isChecked);
            }
        });
        teachCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "pointCBTeach", isChecked);
            }
        });
        meetCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "pointCBMeet", isChecked);
            }
        });
        workCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "pointCBWork", isChecked);
            }
        });
        healCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "pointCBHeal", isChecked);
            }
        });
        otherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "pointCBOther", isChecked);
            }
        });
        friendsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "mateCbFriends", isChecked);
            }
        });
        familyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "mateCBFamily", isChecked);
            }
        });
        coworkersCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.save(getApplicationContext(), "mateCBCoworkers", isChecked);
            }
        });

        sexGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                // Choices a, b and c map to 0, 1 and 2 in that order; any other id, such as when
                // nothing is checked, saves nothing.
                if (checkedId == R.id.choice_a) {
                    SettingsStore.save(getApplicationContext(), "sex", 0);
                } else if (checkedId == R.id.choice_b) {
                    SettingsStore.save(getApplicationContext(), "sex", 1);
                } else if (checkedId == R.id.choice_c) {
                    SettingsStore.save(getApplicationContext(), "sex", 2);
                } else {
                    return;
                }
            }
        });

        marriageGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                // Uses the same a, b, c to 0, 1, 2 mapping as the sex group, and restoreSelections
                // depends on these numbers.
                if (checkedId == R.id.choice_a_marriage) {
                    SettingsStore.save(getApplicationContext(), "marriage", 0);
                } else if (checkedId == R.id.choice_b_marriage) {
                    SettingsStore.save(getApplicationContext(), "marriage", 1);
                } else if (checkedId == R.id.choice_c_marriage) {
                    SettingsStore.save(getApplicationContext(), "marriage", 2);
                } else {
                    return;
                }
            }
        });
        // Runs after every listener is attached, so a setChecked call that changes a check box
        // also fires its listener, which writes the same loaded value back.
        restoreSelections();
    }

    /**
     * Empty until initViews reads the "PurchaseToken" preference.
     */
    String purchaseToken;

    private void updateUnsubscribeVisibility() {
        String simType = AppPreferences.getPreferences(getApplicationContext()).getString("SIMTYPE", "");
        // Visible only when the stored SIMTYPE is exactly "1"; a missing value reads as "" and
        // hides the button.
        unsubscribeButton.setVisibility(simType.equals("1") ? View.VISIBLE : View.GONE);
    }

    private void showUnsubscribeDialog() {
        new UnsubscribeDialog(this).show();
    }

    /**
     * Removes the three registration keys and clears the default shared preferences.
     * finishAffinity then closes this task's activities, and moveTaskToBack sends the task to the
     * background.
     */
    private void clearUserData() {
        AppPreferences.remove(getApplicationContext(), "MOBILE_NUMBER");
        AppPreferences.remove(getApplicationContext(), "SIMTYPE");
        AppPreferences.remove(getApplicationContext(), "register");
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply();
        finishAffinity();
        moveTaskToBack(true);
    }

    /**
     * Declared as an inner, non-static class so the yes button can call the outer activity's
     * unsubscribe.
     */
    public class UnsubscribeDialog extends Dialog {

        public Activity activity;
        public TextView yesButton, noButton, titleText;

        public UnsubscribeDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // requestWindowFeature has to come before setContentView, because Android throws once
            // the window content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            titleText = (TextView) findViewById(R.id.txt_title);
            titleText.setText("آیا قصد لغو اشتراک سرویس ویتو را دارید؟");
            yesButton = (TextView) findViewById(R.id.btn_yes);
            noButton = (TextView) findViewById(R.id.btn_no);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the request starts; the result arrives later
                    // through unsubscribe's callback, either as a toast or as a data wipe.
                    dismiss();
                    unsubscribe();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    private void unsubscribe() {

        // Cancels the "premium_vito" subscription of package "apps.campaign.vito" for the stored
        // purchase token. The call is asynchronous, and Retrofit runs its callbacks on the Android
        // main thread, so they can show toasts directly.
        AuthClient.getPublisherApi().cancelSubscription("apps.campaign.vito", "premium_vito", purchaseToken, "YOUR_ACCESS_TOKEN").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("--00",""+response.body());
                if (response.isSuccessful()) {
                    // On a 2xx reply, local data is wiped and the app's task closes.
                    clearUserData();
                } else {
                    String errorMessage = "خطا در لغو اشتراک.";
                    if (response.errorBody() != null) {
                        try {
                            JsonParser parser = new JsonParser();
                            // string() consumes the error body, so it is read only once here, and
                            // the message becomes its "error_description" field. If reading throws
                            // an IOException, it is caught and the default message stays.
                            JsonObject object = parser.parse(response.errorBody().string()).getAsJsonObject();
                            errorMessage = object.get("error_description").getAsString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    Toast.makeText(UserDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures show a generic connection-error toast and leave all stored
                // data untouched.
                Toast.makeText(UserDetailActivity.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void restoreSelections() {
        // A default of 1 checks the middle choice when nothing is stored, and a stored value
        // outside 0 to 2 checks nothing. The casts expect SettingsStore to return the Integer and
        // Boolean values that the listeners saved.
        int sex = (int) SettingsStore.load(getApplicationContext(), "sex", 1);
        int marriage = (int) SettingsStore.load(getApplicationContext(), "marriage", 1);
        if (sex == 0) {
            sexChoiceA.setChecked(true);
        } else if (sex == 1) {
            sexChoiceB.setChecked(true);
        } else if (sex == 2) {
            sexChoiceC.setChecked(true);
        }
        if (marriage == 0) {
            marriageChoiceA.setChecked(true);
        } else if (marriage == 1) {
            marriageChoiceB.setChecked(true);
        } else if (marriage == 2) {
            marriageChoiceC.setChecked(true);
        }

        // Each key matches the one its listener writes, so a key that was never set restores as
        // unchecked.
        boolean mateCbFriends = (boolean) SettingsStore.load(getApplicationContext(), "mateCbFriends", false);
        boolean mateCBFamily = (boolean) SettingsStore.load(getApplicationContext(), "mateCBFamily", false);
        boolean mateCBCoworkers = (boolean) SettingsStore.load(getApplicationContext(), "mateCBCoworkers", false);
        boolean pointCBExperience = (boolean) SettingsStore.load(getApplicationContext(), "pointCbExperience", false);
        boolean pointCBPeace = (boolean) SettingsStore.load(getApplicationContext(), "pointCBPeace", false);
        boolean pointCBFun = (boolean) SettingsStore.load(getApplicationContext(), "pointCBFun", false);
        boolean pointCBTeach = (boolean) SettingsStore.load(getApplicationContext(), "pointCBTeach", false);
        boolean pointCBMeet = (boolean) SettingsStore.load(getApplicationContext(), "pointCBMeet", false);
        boolean pointCBWork = (boolean) SettingsStore.load(getApplicationContext(), "pointCBWork", false);
        boolean pointCBHeal = (boolean) SettingsStore.load(getApplicationContext(), "pointCBHeal", false);
        boolean pointCBOther = (boolean) SettingsStore.load(getApplicationContext(), "pointCBOther", false);
        boolean mateCBAlone = (boolean) SettingsStore.load(getApplicationContext(), "mateCBAlone", false);

        friendsCheck.setChecked(mateCbFriends);
        familyCheck.setChecked(mateCBFamily);
        coworkersCheck.setChecked(mateCBCoworkers);
        experienceCheck.setChecked(pointCBExperience);
        peaceCheck.setChecked(pointCBPeace);
        funCheck.setChecked(pointCBFun);
        teachCheck.setChecked(pointCBTeach);
        meetCheck.setChecked(pointCBMeet);
        workCheck.setChecked(pointCBWork);
        healCheck.setChecked(pointCBHeal);
        otherCheck.setChecked(pointCBOther);
        aloneCheck.setChecked(mateCBAlone);

        // Needs at least five categories, or get throws IndexOutOfBoundsException. Indexes 1 to 4
        // feed cat1 to cat4 and index 0 feeds cat5. An unselected entry hides its view, while a
        // selected one shows " # " plus its title, for example " # Music".
        if (categories.get(1).isSelected()) {
            categoryText1.setText(" # " + categories.get(1).getCategoryTitle());
        } else {
            categoryText1.setVisibility(View.GONE);
        }
        if (categories.get(2).isSelected()) {
            categoryText2.setText(" # " + categories.get(2).getCategoryTitle());
        } else {
            categoryText2.setVisibility(View.GONE);
        }
        if (categories.get(3).isSelected()) {
            categoryText3.setText(" # " + categories.get(3).getCategoryTitle());
        } else {
            categoryText3.setVisibility(View.GONE);
        }
        if (categories.get(4).isSelected()) {
            categoryText4.setText(" # " + categories.get(4).getCategoryTitle());
        } else {
            categoryText4.setVisibility(View.GONE);
        }
        if (categories.get(0).isSelected()) {
            categoryText5.setText(" # " + categories.get(0).getCategoryTitle());
        } else {
            categoryText5.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Loaded before initViews because restoreSelections, called at the end of initViews, reads
        // this list.
        categories = CategoryStore.getInstance(getApplicationContext()).getCategoriesBySelection(false);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Only "splash" opens MainActivity first; ProfileActivity sends "S", so coming from the
        // profile just closes this screen.
        if (activity.equals("splash")) {
            startActivity(new Intent(UserDetailActivity.this, MainActivity.class));
        }
        // Both finish and the following onBackPressed end this screen, since onBackPressed here
        // only calls super.
        finish();
        onBackPressed();
    }
}
