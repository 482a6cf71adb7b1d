/*
 * Binds a list of Quote items into RecyclerView cards that show each quote's title and carry save
 * and share icons. A tap on either icon records the action through static flags on Quote. It then
 * passes the card's position to the single ItemClickListener set on the adapter, so taps are
 * reported only after setItemClickListener has been called.
 */
package example.abhiandroid.GreatMinds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.abhiandroid.expandablelistviewexample.R;

import java.util.List;

public class TrainerAdapter  extends RecyclerView.Adapter<TrainerAdapter.TrainerViewHolder> {
    /**
     * Must be non-null: getItemCount and getItem read it directly.
     */
    private List<Quote> items;

    /**
     * Null until setItemClickListener runs. Until then, taps only update the Quote flags.
     */
    public ItemClickListener listener;
    Context context;

    public TrainerAdapter(Context c,List<Quote> items) {
        this.context = c;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Quote getItem(int position) {
        return items.get(position);
    }


    @Override
    public void onBindViewHolder(TrainerViewHolder holder, int position) {
        Quote item = getItem(position);
        holder.titleView.setText(item.getTitle());
    }

    @Override
    public TrainerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. Passing the parent
        // still lets the card's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trainer_card, parent, false);

        return new TrainerViewHolder(itemView);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class TrainerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView shareButton;
        ImageView saveButton;

        public TrainerViewHolder(View itemView) {
            super(itemView);
            System.out.println("clicksaveshare  =  4 " );

            titleView = itemView.findViewById(R.id.title);
            shareButton = itemView.findViewById(R.id.share);
            saveButton = itemView.findViewById(R.id.save);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("click save new  =  1 "  );
                    // The flags are static on Quote, not per item. They are set before the
                    // listener null check, so a tap changes them even with no listener. Save sets
                    // the save flag to "1" and clears share.
                    Quote.setSaveFlag("1");
                    Quote.setShareFlag("0");
                    if (getOuter().listener != null) {
                        // getAdapterPosition returns NO_POSITION while the holder is detached or
                        // its item is pending removal. Such taps are dropped, so the listener
                        // never receives -1.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            getOuter().listener.onItemClick(pos);
                            System.out.println("click save new  =  2 "  );
                        }
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("click share new =  1 " );
                    // Mirror of the save handler: share becomes "1" and save "0" before the
                    // position is reported.
                    Quote.setShareFlag("1");
                    Quote.setSaveFlag("0");
                    if (getOuter().listener != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            getOuter().listener.onItemClick(pos);
                            System.out.println("clicksaveshare  position = "  + pos );
                        }
                    }
                }
            });

        }



        /**
         * Lets the anonymous click listeners reach the enclosing adapter's listener field.
         */
        final TrainerAdapter getOuter() {
            return TrainerAdapter.this;
        }
    }

}
