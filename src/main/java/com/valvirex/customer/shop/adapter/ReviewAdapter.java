/*
 * Feeds a list widget with shop reviews, one row per item of the list it was given. getView reuses
 * a row's holder through the view tag. It then fills the row with a masked phone number, the date
 * part of the creation time, the review text, a taste label and the user name shared by the whole
 * adapter.
 */
package com.valvirex.customer.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bnesc.customer.R;
import com.valvirex.customer.net.entity.shop.ShopReview;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference and read on every call; the adapter never notifies by itself when the list
     * changes.
     */
    private final List<ShopReview> reviews;
    private final String userName;
    /**
     * A field rather than a local: it holds the review of the row that getView built most
     * recently.
     */
    private ShopReview currentReview;

    public ReviewAdapter(Context context, List<ShopReview> reviews, String userName) {
        this.context = context;
        this.reviews = reviews;
        this.userName = userName;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag; a new row is inflated and gets
        // a fresh holder stored there.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        currentReview = reviews.get(position);
        // A ten-character number keeps its first two and last two characters around six asterisks,
        // so 0123456789 becomes 01******89; a number of any other length is shown unmasked.
        if (currentReview.getPhone_number().length() == 10) {
            String head = currentReview.getPhone_number().substring(0, 2);
            String tail = currentReview.getPhone_number().substring(8);
            viewHolder.userNumber.setText(head + "******" + tail);
        } else {
            viewHolder.userNumber.setText(currentReview.getPhone_number());
        }
        viewHolder.reviewContent.setText(currentReview.getUser_review());
        // Only the part before the first space is shown, so a value holding a day and a time shows
        // just the day; a value without a space is shown whole.
        if (currentReview.getCreate_time().contains(" ")) {
            String[] split = currentReview.getCreate_time().split(" ");
            viewHolder.reviewDate.setText(split[0]);
        } else {
            viewHolder.reviewDate.setText(currentReview.getCreate_time());
        }
        // Every row shows the name given to the constructor, not a name taken from the review.
        viewHolder.userName.setText(userName);
        // Taste 1 hides the label, 2 to 4 pick matching strings, and any other value uses
        // good_staste4. A recycled row may have hidden it, so it is shown again first.
        viewHolder.taste.setVisibility(View.VISIBLE);
        switch (currentReview.getTaste()) {
            case 1:
                viewHolder.taste.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.taste.setText(context.getResources().getString(R.string.good_staste1));
                break;
            case 3:
                viewHolder.taste.setText(context.getResources().getString(R.string.good_staste2));
                break;
            case 4:
                viewHolder.taste.setText(context.getResources().getString(R.string.good_staste3));
                break;
            default:
                viewHolder.taste.setText(context.getResources().getString(R.string.good_staste4));
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.user_number)
        TextView userNumber;
        @Bind(R.id.review_date)
        TextView reviewDate;
        @Bind(R.id.taste)
        TextView taste;
        @Bind(R.id.review_content)
        TextView reviewContent;
        @Bind(R.id.user_name)
        TextView userName;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
