/*
 * Binds VideoItems to album_video_card rows and opens video_book when a row is tapped. It keeps
 * the list it is given rather than a copy, so rows appended by the list screen appear after
 * notifyDataSetChanged. Each bind sets three texts and loads the icon through Glide. Each holder's
 * click handler reads the item at its current position and hands its fields to the player screen
 * as extras.
 */
package example.abhiandroid.GreatMinds.video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.abhiandroid.expandablelistviewexample.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {


    /**
     * The caller's list itself; getItemCount and the click handler read it at call time.
     */
    private List<VideoItem> items;
    Context context;
    /**
     * Position of the last tapped row, set by each click before the item is looked up.
     */
    private int selectedPosition = 0;

    public VideoAdapter(Context context, List<VideoItem> items) {

        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {
    }

    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.album_video_card, viewGroup, false);
        return new VideoAdapter.VideoViewHolder(view);
    }

    public VideoItem getItem(int position) {
        return items.get(position);
    }


    @Override
    public void onBindViewHolder(VideoAdapter.VideoViewHolder holder, int position) {
        final VideoItem item = getItem(position);
        holder.nameView.setText(item.getName());
        holder.speechView.setText(item.getSpeech());
        holder.dateView.setText(item.getDate());
        // Glide loads the icon URL string into the recycled image view; binding again to the same
        // view replaces the earlier request.
        Glide.with(context)
                .load(item.getIcon())
                .into(holder.iconView);
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView speechView;
        TextView dateView;
        public ImageView iconView;
        public LinearLayout itemLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);

            System.out.println("clicksaveshare  =  4 ");

            nameView = itemView.findViewById(R.id.name);
            speechView = itemView.findViewById(R.id.speech);
            dateView = itemView.findViewById(R.id.date);

            iconView = itemView.findViewById(R.id.icon1);
            itemLayout = itemView.findViewById(R.id.itemclick);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time rather than captured at bind time, so the item matches
                    // the holder's current position after rows change or the holder is reused.
                    selectedPosition = getAdapterPosition();
//                   store all the details in the next screen
                    // context must be able to start activities; the list screen passes itself.
                    Intent intent = new Intent(context, video_book.class);

                    // Data
                    VideoItem currentItem = items.get(selectedPosition);
                    String videoURL = currentItem.getUrl();
                    String speakerImg = currentItem.getIcon();
                    String speakerTxt = currentItem.getName();
                    String titleTxt = currentItem.getSpeech();

                    // The keys pair with video_book: creatorName1 is the speaker name, 2 the video
                    // URL, 3 the icon, and 4 the title, taken from the speech field.
                    intent.putExtra("creatorName1", speakerTxt);
                    intent.putExtra("creatorName2", videoURL);
                    intent.putExtra("creatorName3", speakerImg);
                    intent.putExtra("creatorName4", titleTxt);
                    context.startActivity(intent);
                }
            });
        }

    }
}
