/*
 * Renders a place's reviews in a RecyclerView, each with an avatar, author name, relative time,
 * star rating and review text. Time, rating and text are hidden when missing. The author falls
 * back to a localized unknown string, and the avatar falls back to a default image.
 */
package net.renvolia.android.adapters;

import android.app.Activity;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.place.Review;
import net.renvolia.android.utils.AppUtils;

import transformations.CircleTransform;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    private Activity activity;
    /**
     * Held by reference; getItemCount treats null as empty.
     */
    private ArrayList<Review> reviews;

    public ReviewAdapter(Activity activity, ArrayList<Review> reviews) {
        this.activity = activity;
        this.reviews = reviews;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review, parent, false);
        ReviewViewHolder vh = new ReviewViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, final int position) {
        // 40dp in pixels, for example 120 px at density 3.0, used as the square size of the
        // avatar.
        int width = (int) AppUtils.dpToPx(40, activity);
        if (reviews.get(position).getProfilePhotoUrl() != null) {
            // Picasso shrinks larger photos to fit the square and leaves smaller ones as they are,
            // shows the default avatar while loading and crops the image to a circle.
            Picasso.with(activity).load(reviews.get(position).getProfilePhotoUrl()).resize(width, width).onlyScaleDown().placeholder(R.drawable.default_avatar).transform(new CircleTransform()).into(holder.avatar);
        } else {
            // Set explicitly so a recycled holder drops the previous reviewer's photo.
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }
        String author = reviews.get(position).getAuthorName();
        if (author != null) {
            holder.authorName.setText(author);
        } else {
            // A missing author shows the localized unknown string rather than an empty name.
            holder.authorName.setText(activity.getString(R.string.unknown));
        }
        String date = reviews.get(position).getRelativeTimeDescription();
        // Each optional field is shown when present and set to GONE otherwise; both branches set
        // visibility because holders are reused.
        if (date != null) {
            holder.timeText.setText(date);
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        Long rating = reviews.get(position).getRating();
        if (rating != null) {
            // The Long rating is unboxed and widened to the float setRating expects, so 4 shows
            // four stars.
            holder.ratingBar.setRating(rating);
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }
        String review = reviews.get(position).getText();
        if (review != null) {
            holder.reviewText.setText(review);
            holder.reviewText.setVisibility(View.VISIBLE);
        } else {
            holder.reviewText.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        // A null review list counts as zero rows.
        return null != reviews ? reviews.size() : 0;
    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView timeText;
        private TextView authorName;
        private TextView reviewText;
        private RatingBar ratingBar;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.ivUserAvatar);
            authorName = (TextView) itemView.findViewById(R.id.tvUserName);
            timeText = (TextView) itemView.findViewById(R.id.tvDate);
            reviewText = (TextView) itemView.findViewById(R.id.tvReview);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            // Tints the rating bar's progress drawable with the given ARGB color once per holder,
            // so binds do not repeat it.
            DrawableCompat.setTint(ratingBar.getProgressDrawable(), 0xFFFFFF00);
        }
    }

}
