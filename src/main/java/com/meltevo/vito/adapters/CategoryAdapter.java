/*
 * Shows the categories from CategoryStore as selectable cards and lets the user toggle each one.
 * The list is loaded once in the constructor. A tap flips the category's selected flag, writes it
 * back through CategoryStore.updateSelection and has RecyclerView rebind that row. Binding paints
 * the card green or white, moves its elevation and then calls checkSelection, which flashes the
 * title view passed to the constructor when nothing is selected. That title view and the category
 * list are shared by every holder.
 */
package com.meltevo.vito.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import apps.campaign.vito.R;

import com.meltevo.vito.core.CategoryStore;
import com.meltevo.vito.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<Category> categories;
    private AppCompatTextView titleView;
    private Context context;

    public CategoryAdapter(AppCompatTextView titleView, Context context) {
        this.titleView = titleView;
        this.context = context;
        // Runs in the constructor so categories is set before RecyclerView calls getItemCount,
        // which reads it without a null check.
        loadCategories();
    }

    private void loadCategories(){
        // This list holds the Category objects that onClick changes and getSelectedCategories
        // scans, so rows and store updates work on the same objects.
        categories = CategoryStore.getInstance(context).getCategoriesBySelection(false);
    }

    // Builds a sentence from the selected categories' slogans; with none selected, flashes the title instead.
    private void checkSelection() {
        String sentence = " \u0634\u0645\u0627 \u06cc\u06a9 ";
        ArrayList<Category> selected = getSelectedCategories();
        if (selected.size() > 0) {
            for (Category category : selected){
                // Each selected slogan is added between spaces in list order; with two selected
                // the text is the prefix, slogan A, slogan B, then the suffix.
                sentence += " " + category.getCategorySlogan() + " ";
            }
            sentence += " \u0647\u0633\u062a\u06cc\u062f ";
        } else {
            // Reached from every bind, so rebinding several rows while nothing is selected starts
            // one flash per row.
            animateTitleColor();
        }
    }

    private void animateTitleColor() {
        int colorFrom = ContextCompat.getColor(context, R.color.colorTextDark);
        int colorTo = ContextCompat.getColor(context, R.color.colorGreenTransparent);
        // ObjectAnimator drives the title's setTextColor through the "textColor" property; the
        // ArgbEvaluator set below blends the ints per color channel instead of as plain numbers.
        ValueAnimator valueAnimator = ObjectAnimator.ofInt(titleView, "textColor", colorFrom, colorTo);
        valueAnimator.setDuration(700);
        // One repeat in REVERSE mode runs dark to green and back, two 700 ms legs or about 1.4 s,
        // ending on the dark color.
        valueAnimator.setRepeatCount(1);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.start();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((CategoryHolder) holder, position);
    }

    public void bind(CategoryHolder holder, int position) {
        holder.bind(position);
    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
        return new CategoryHolder(view);
    }

    public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Saved at bind time so onClick knows which category in the list to toggle.
         */
        private int position;
        private TextView titleView;
        private ImageView iconView;
        private CardView cardView;

        public CategoryHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.rowCategoryTv);
            iconView = (ImageView) itemView.findViewById(R.id.rowCategoryIv);
            cardView = (CardView) itemView.findViewById(R.id.rowCategoryCv);
            itemView.setOnClickListener(this);
        }

        private int iconResource(int position) {
            // Icons are picked by row position, not by category, so position must be 0 to 4, the
            // indices of this array.
            int[] images = new int[]{
                    R.drawable.ic_waterfall,
                    R.drawable.ic_goal,
                    R.drawable.ic_column,
                    R.drawable.ic_prayer,
                    R.drawable.ic_shopping_cart
            };
            return images[position];
        }

        public void bind(final int position) {
            this.position = position;
            Category category = categories.get(position);
            titleView.setText(category.getCategoryTitle());

            ViewPropertyAnimator cardAnimator;

            if (!category.isSelected()) {
                // SRC_ATOP tints the card's existing background drawable while keeping its shape
                // and transparency.
                cardView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.colorTextDark));
                // translationZ exists only from Lollipop (API 21); older devices get an animator
                // with no property set, so the start call below still has an animator to run.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    cardAnimator = cardView.animate();
                else
                    cardAnimator = cardView.animate().translationZ(14f);
            } else {
                cardView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhite));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    cardAnimator = cardView.animate();
                else
                    cardAnimator = cardView.animate().translationZ(2f);
            }

            // Started on every bind, it moves elevation from its current value to 14 or 2, so a
            // toggle shows the card sinking or rising over 700 ms.
            cardAnimator.setDuration(700).start();

            iconView.setImageResource(iconResource(position));
            checkSelection();
        }

        @Override
        public void onClick(View v) {
            // The flag is flipped on the shared list object and then saved, so the store and this
            // list agree before the row is rebound.
            if (!categories.get(position).isSelected())
                categories.get(position).setSelected(true);
            else
                categories.get(position).setSelected(false);

            CategoryStore.getInstance(context).updateSelection(categories.get(position));
            // Rebinds only this row, which repaints it and runs checkSelection again.
            CategoryAdapter.this.notifyItemChanged(position);
        }
    }

    public ArrayList<Category> getSelectedCategories() {
        // Makes a new list on each call, in the order of categories; it is empty, not null, when
        // nothing is selected.
        ArrayList<Category> selected = new ArrayList<>();
        for (Category category : categories){
            if (category.isSelected())
                selected.add(category);
        }
        return selected;
    }
}
