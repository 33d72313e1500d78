package be.garmevik.toolkit.customerpreferences.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base view holder for recycler view
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

  /**
   * Current position of the item at this view holder
   */
  private int mCurrentPosition;

  /**
   * Creates a {@link BaseViewHolder} for the given item view.
   * @param itemView top view of the list item
   */
  public BaseViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Called when ViewHolder is bound to the data in your adapter
   *
   * @param position position of the list item currently being inflated
   */
  public void onBind(int position){
    // The position is stored before clear() runs, so subclasses can read getCurrentPosition inside
    // clear().
    mCurrentPosition = position;
    // Stale content from the previously bound item is reset on every bind, because holders are
    // recycled.
    clear();
  }

  /**
   * Returns the current position of item being inflated
   * @return current position
   */
  public int getCurrentPosition(){
    // Returns the position from the last onBind call, not a live adapter position.
    return mCurrentPosition;
  }

  /**
   * override this method to implement any view cleanup
   */
  protected abstract void clear();

}
