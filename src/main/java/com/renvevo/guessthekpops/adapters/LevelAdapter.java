/*
 * Binds level rows for LevelActivity. Each row compares its position with the count of unlocked
 * levels from PrefsStore: rows below that count show progress and a start button, and the rest
 * show a lock. Start opens QuestionActivity with LEVEL set to the position plus one, so level
 * numbers start at 1 while positions start at 0. The list belongs to the activity, which refills
 * it.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.activities.QuestionActivity;
import com.renvevo.guessthekpops.models.RankedItem;
import com.renvevo.guessthekpops.utils.PrefsStore;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter {

    protected Context context;
    /**
     * This is the activity's own list, not a copy, so refills made there show after
     * notifyDataSetChanged.
     */
    protected List<RankedItem> levels;

    public LevelAdapter(Context context, List<RankedItem> levels) {
        this.context = context;
        this.levels = levels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one row type, so every view holder is a LevelViewHolder, and the cast in
        // onBindViewHolder holds.
        return createLevelHolder(parent, viewType);
    }

    public LevelViewHolder createLevelHolder(ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false);

        LevelViewHolder holder = new LevelViewHolder(v, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLevelHolder((LevelViewHolder) holder, position);
    }

    public void bindLevelHolder(LevelViewHolder holder, final int position) {
        final RankedItem level = levels.get(position);

        holder.title.setText(level.getTitle());
        // getLevel is the count of unlocked levels. With a value of 3, positions 0, 1 and 2 are
        // unlocked: 0 and 1 show full bars, and 2 shows its real pass count.
        if(position < PrefsStore.getInstance(context).getLevel()) {
            //level is unlocked
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.lockMessage.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);

            holder.header.setBackgroundResource(R.drawable.bg_level_header_unlock);
            holder.title.setTextColor(context.getResources().getColor(R.color.md_green_50));

            // Every unlocked level except the last one is finished, so it shows count/count and a
            // full bar. The last unlocked level shows its real pass count.
            if(position < PrefsStore.getInstance(context).getLevel() - 1) {
                holder.progressText.setText(level.getCount() + "/" + level.getCount());
                holder.progressBar.setProgress(100);
            } else {
                holder.progressText.setText(level.getPassCount() + "/" + level.getCount());
                // The count must not be zero here, or the integer division throws
                // ArithmeticException. For example, a pass count of 3 with a count of 10 gives 30.
                holder.progressBar.setProgress(level.getPassCount() * 100 / level.getCount());
            }

            holder.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding one turns the position, which starts at 0, into the level number
                    // QuestionActivity expects. Position 0 opens level 1.
                    openQuestion(position + 1);
                }
            });
        } else {
            //level is locked
            holder.statusLayout.setVisibility(View.GONE);
            holder.lockMessage.setVisibility(View.VISIBLE);
            holder.lockIcon.setVisibility(View.VISIBLE);

            holder.header.setBackgroundResource(R.drawable.bg_level_header_lock);
            holder.title.setTextColor(context.getResources().getColor(R.color.md_grey_900));
        }
    }

    private void openQuestion(int level) {
        Intent activity = new Intent(context, QuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LEVEL", level);
        activity.putExtras(bundle);
        // The context is the LevelActivity that built the adapter, so the screen starts in the
        // same task.
        context.startActivity(activity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return levels != null ? levels.size() : 0;
    }

    /**
     * Looks up the row's child views once per inflated row, and bindLevelHolder fills them on each
     * bind.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView progressText;
        public ProgressBar progressBar;
        public TextView lockMessage;
        public TextView startButton;
        public LinearLayout statusLayout;
        public RelativeLayout header;
        public ImageView lockIcon;

        public LevelViewHolder(View view, int viewType) {
            super(view);
            title = (TextView) view.findViewById(R.id.myTextViewLevel);
            header = (RelativeLayout) view.findViewById(R.id.myLayoutHeader);
            lockIcon = (ImageView) view.findViewById(R.id.myImageViewLock);
            statusLayout = (LinearLayout) view.findViewById(R.id.myLayoutLevelStatus);
            lockMessage = (TextView) view.findViewById(R.id.myTextViewLockMessage);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            startButton = (TextView) view.findViewById(R.id.myTextViewStart);
            progressText = (TextView) view.findViewById(R.id.myTextViewProgress);
        }
    }
}
