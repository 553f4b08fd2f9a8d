/*
 * Shows waiter calls as cards whose background and accent colours follow each call's time status,
 * with two rings pulsing in an endless loop. Binding fills the card, starts the pulse and wires
 * the attend button to the activity held as context. Recycling cancels the pulse animations. The
 * nested swipe callback paints a red strip and a trash icon while a row slides left, then hands
 * the swiped call and its position to the listener; the call is dropped from the list only through
 * removerItem.
 */
package it.mobile.food.view.adapter.chamadas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.mobile.food.R;
import it.mobile.food.model.chamaGarcom.Chamada;
import it.mobile.food.view.mesa.PainelInicialActivity;

import java.util.List;

public class ChamadaAdapter extends RecyclerView.Adapter<ChamadaAdapter.ViewHolder> {

    /**
     * Backing list shared with the caller; removerItem changes it directly, so the positions
     * passed to getItem and onSwiped are indexes into this same list.
     */
    List<Chamada> chamadas;
    Context context;
    private final OnChamadaListener listener;

    public ChamadaAdapter(List<Chamada> chamadas, Context context, OnChamadaListener listener) {
        this.chamadas  = chamadas;
        this.context   = context;
        this.listener  = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chamada, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stops both pulse animations when a holder is recycled; onBindViewHolder restarts them from
     * scale 1 when the holder is reused.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.pulse1.animate().cancel();
        holder.pulse2.animate().cancel();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Chamada chamada = chamadas.get(position);

        holder.txtMesa.setText("Mesa " + chamada.mesa);
        holder.txtTipo.setText(chamada.tipo);
        holder.txtTempo.setText(chamada.getTempoFormatado());

        int bgCard;
        int corAccent;

        // The time status picks a pale card background plus an accent colour that is applied to
        // the side indicator, the dot and both rings; any status other than URGENTE or NOVO gets
        // the amber pair.
        switch (chamada.getStatusTempo()) {
            case URGENTE:
                bgCard    = Color.parseColor("#FFF5F5"); // vermelho claro
                corAccent = Color.RED;                   // vermelho
                break;
            case NOVO:
                bgCard    = Color.parseColor("#DFF0D8"); // verde claro
                corAccent = Color.GREEN;                 // verde
                break;
            default:
                bgCard    = Color.parseColor("#FFF8E1"); // amarelo claro
                corAccent = Color.parseColor("#FFA500"); // laranja
                break;
        }

        holder.itemView.setBackgroundColor(bgCard);
        holder.indicator.setBackgroundColor(corAccent);
        holder.dot.getBackground().setTint(corAccent);
        holder.pulse1.getBackground().setTint(corAccent);
        holder.pulse2.getBackground().setTint(corAccent);
        holder.pulse1.setVisibility(View.VISIBLE);
        holder.pulse2.setVisibility(View.VISIBLE);
        // pulse2 starts 400 ms after pulse1, so the two rings expand out of step.
        startPulse(holder.pulse1, 0);
        startPulse(holder.pulse2, 400);
        // The click casts the adapter's context to PainelInicialActivity, so the adapter must be
        // built with that activity as its context.
        holder.btnAtender.setOnClickListener(v -> {
            ((PainelInicialActivity) context).confirmarChamada(chamada);
        });
    }

    @Override
    public int getItemCount() {
        return chamadas.size();
    }

    /**
     * Removes the item at that index and notifies only that slot, so every later row shifts up by
     * one; the position must still be valid for the current list.
     */
    public void removerItem(int position) {
        chamadas.remove(position);
        notifyItemRemoved(position);
    }

    public Chamada getItem(int position) {
        return chamadas.get(position);
    }

    /**
     * Resets the ring to full size at 60% opacity, then grows it to three times its size while
     * fading it out over 1200 ms. The end action calls this method again with the same delay, so
     * the delay repeats on every cycle: pulse1 restarts every 1200 ms and pulse2 every 1600 ms.
     */
    private void startPulse(View pulse, long delay) {
        pulse.setScaleX(1f);
        pulse.setScaleY(1f);
        pulse.setAlpha(0.6f);
        pulse.animate()
                .scaleX(3f)
                .scaleY(3f)
                .alpha(0f)
                .setDuration(1200)
                .setStartDelay(delay)
                .withEndAction(() -> startPulse(pulse, delay))
                .start();
    }

    public interface OnChamadaListener {
        void onAtender(Chamada chamada, int position);
        void onDeletar(Chamada chamada, int position);
    }

    public static class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

        private final Paint paint = new Paint();
        private final ChamadaAdapter adapter;
        private final Drawable trashIcon;
        private final ColorDrawable background;

        public SwipeToDeleteCallback(Context context, ChamadaAdapter adapter) {
            // The drag flags are 0, so rows cannot be reordered, which matches onMove returning
            // false.
            super(0, ItemTouchHelper.LEFT); // só deslize para esquerda
            this.adapter    = adapter;
            this.background = new ColorDrawable(Color.parseColor("#E53935"));
            this.trashIcon  = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_delete);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh,
                              @NonNull RecyclerView.ViewHolder t) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Removing the row is left to the listener, for example through removerItem; this
            // method only looks up the call at the swiped position.
            int position = viewHolder.getAdapterPosition();
            Chamada chamada = adapter.getItem(position);
            adapter.listener.onDeletar(chamada, position);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {

            View itemView  = viewHolder.itemView;
            // Vertical gap that centres the icon in the row; with a 120 px row and a 48 px icon it
            // is 36 px, and the same value is used as the right inset.
            int iconMargin = (itemView.getHeight() - trashIcon.getIntrinsicHeight()) / 2;

            // A left swipe gives a negative dX, so the red strip runs from right + dX to the right
            // edge and widens as the row slides.
            background.setBounds(
                    itemView.getRight() + (int) dX,
                    itemView.getTop(),
                    itemView.getRight(),
                    itemView.getBottom()
            );
            background.draw(c);

            int iconTop    = itemView.getTop() + iconMargin;
            int iconBottom = itemView.getBottom() - iconMargin;
            int iconRight  = itemView.getRight() - iconMargin;
            int iconLeft   = iconRight - trashIcon.getIntrinsicWidth();

            // With the 36 px inset and 48 px icon above, iconLeft is right - 84, so the icon is
            // drawn only once dX < -84, when the strip is wide enough to hold it.
            if (iconLeft > itemView.getRight() + (int) dX) {
                trashIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                trashIcon.draw(c);
            }

            // Super runs last, so ItemTouchHelper moves the row over the strip and icon already
            // drawn on the canvas.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMesa, txtTipo, txtTempo, btnAtender;
        View indicator, pulse1, pulse2, dot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMesa     = itemView.findViewById(R.id.txtMesa);
            txtTipo     = itemView.findViewById(R.id.txtTipo);
            txtTempo    = itemView.findViewById(R.id.txtTempo);
            btnAtender  = itemView.findViewById(R.id.btnAtender);
            indicator   = itemView.findViewById(R.id.view_indicador);
            pulse1      = itemView.findViewById(R.id.pulse1);
            pulse2      = itemView.findViewById(R.id.pulse2);
            dot         = itemView.findViewById(R.id.dot);
        }
    }
}
