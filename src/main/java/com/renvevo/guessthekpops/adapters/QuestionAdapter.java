/*
 * Binds the question tiles for QuestionActivity's grid. Each tile loads its item's image with
 * Picasso and shows a yellow star on green when passed, or a grey star otherwise. Tapping a tile
 * opens PlayMusicActivity with the item's level id and the tile's position. The rows come from a
 * list that the activity owns and refills.
 */
package com.renvevo.guessthekpops.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.activities.PlayMusicActivity;
import com.renvevo.guessthekpops.models.UserProfile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter {

    protected Context context;
    /**
     * This is the activity's list instance. The adapter reads it live, so a refill followed by
     * notifyDataSetChanged is enough to update the grid.
     */
    protected List<UserProfile> questions;

    public QuestionAdapter(Context context, List<UserProfile> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one tile type, so the cast in onBindViewHolder always gets a
        // QuestionViewHolder.
        return createQuestionHolder(parent, viewType);
    }

    public QuestionViewHolder createQuestionHolder(ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);

        QuestionViewHolder holder = new QuestionViewHolder(v, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuestionHolder((QuestionViewHolder) holder, position);
    }

    public void bindQuestionHolder(QuestionViewHolder holder, final int position) {
        final UserProfile question = questions.get(position);

        // The item's image is the location Picasso loads. Placeholder and error drawables cover
        // loading and failure.
        Picasso.with(context).load(question.getImage()).placeholder(R.drawable.bg_loading_image).error(R.drawable.bg_loading_failed).into(holder.icon);

        // Both branches set the image and the background, so a recycled tile never keeps the star
        // of the item it showed before.
        if(question.isPassed()) {
            //question passed
            holder.star.setImageResource(R.drawable.star_yellow);
            holder.star.setBackgroundResource(R.drawable.bg_circle_green);
        } else {
            //question not passed
            holder.star.setImageResource(R.drawable.star_grey);
            holder.star.setBackgroundResource(R.drawable.bg_circle_grey);
        }

        // A new listener is set on every bind and replaces the old one. A recycled tile therefore
        // opens the item it now shows, not its earlier one.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's level id goes out as the LEVEL extra and the position, starting at 0,
                // as the QUESTION extra.
                openPlayMusic(question.getLevelId(), position);
            }
        });
    }

    /**
     * The LEVEL key is the same name QuestionActivity reads. QUESTION is a position starting at 0
     * within the loaded level list.
     */
    private void openPlayMusic(int level, int question) {
        Intent activity = new Intent(context, PlayMusicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LEVEL", level);
        bundle.putInt("QUESTION", question);
        activity.putExtras(bundle);
        // The context is the QuestionActivity that created the adapter, so the player opens in the
        // same task.
        context.startActivity(activity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return questions != null ? questions.size() : 0;
    }

    /**
     * Looks up the tile's star, icon and root once per inflated tile, and bindQuestionHolder fills
     * them on each bind.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView icon;
        public ImageView star;
        public RelativeLayout root;

        public QuestionViewHolder(View view, int viewType) {
            super(view);
            star = (ImageView) view.findViewById(R.id.myImageViewStar);
            icon = (RoundedImageView) view.findViewById(R.id.myImageViewIcon);
            root = (RelativeLayout) view.findViewById(R.id.myLayoutRoot);
        }
    }
}
