package com.handmark.pulltorefresh.library.swipelistview;

/**
 * Callbacks for swipe, click, dismiss and choice events on list items. Most of them receive the
 * item's position, and onDismiss receives every dismissed position at once, in reverse order.
 */
public interface SwipeListViewListener {

	/**
	 * Called when open animation finishes
	 * 
	 * @param position
	 *            Position of the item
	 * @param toRight
	 *            If should be opened toward the right
	 */
	void onOpened(int position, boolean toRight);

	/**
	 * Called when close animation finishes
	 * 
	 * @param position
	 *            Position of the item
	 * @param fromRight
	 *            If should be closed from right to left
	 */
	void onClosed(int position, boolean fromRight);

	/**
	 * Called when the list changed
	 */
	void onListChanged();

	/**
	 * Called during scroll animation
	 * 
	 * @param position
	 *            Position of the item
	 * @param x
	 *            The visible ‘x’ translate of the View being swiped
	 */
	void onMove(int position, float x);

	/**
	 * Called when open animation begins
	 * 
	 * @param position
	 *            Position of the item
	 * @param action
	 *            Current action
	 * @param right
	 *            If should be opened toward the right
	 */
	void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when close animation begins
	 * 
	 * @param position
	 *            Position of the item
	 * @param right
	 *            If should be closed toward the right
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when an user clicks on a backview
	 * 
	 * @param position
	 *            Position of the item
	 */
	void onClickBackView(int position);
	
	void onClickFrontView(int position);

	/**
	 * Called when dismiss animation finishes
	 * 
	 * @param reverseSortedPositions
	 *            All dismissed item positions, in reverse order
	 */
	void onDismiss(int[] reverseSortedPositions);

	/**
	 * Called when user choice some item
	 * 
	 * @param position
	 *            Position of the item
	 * @param selected
	 *            If item is selected or not
	 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * Called when choice mode starts
	 */
	void onChoiceStarted();

	/**
	 * Called when choice mode ends
	 */
	void onChoiceEnded();

	int onChangeSwipeMode(int position);

	void onFirstListItem();

	void onLastListItem();
}
