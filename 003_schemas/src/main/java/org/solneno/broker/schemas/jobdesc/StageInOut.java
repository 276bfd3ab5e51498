/*
 * Keeps an ordered list of staged items that allows duplicates. It offers indexed and array
 * access, removal by equality, and replacement of the whole list from an array.
 */
package org.solneno.broker.schemas.jobdesc;

/**
 * Files and directories staged in and out, in order.
 */
public class StageInOut implements java.io.Serializable {
	private java.util.Vector<StageInOutItem> _stageInOutItemList = new java.util.Vector<StageInOutItem>();

	public StageInOut() {
		super();
	}

	public void addStageInOutItem(final StageInOutItem vStageInOutItem) {
		this._stageInOutItemList.addElement(vStageInOutItem);
	}

	public StageInOutItem getStageInOutItem(final int index) throws java.lang.IndexOutOfBoundsException {
		// An index outside 0..size-1 throws; with two items, index 2 fails and the message shows
		// [0..1].
		if (index < 0 || index >= this._stageInOutItemList.size()) {
			throw new IndexOutOfBoundsException("getStageInOutItem: Index value '" + index + "' not in range [0.."
					+ (this._stageInOutItemList.size() - 1) + "]");
		}
		return this._stageInOutItemList.get(index);
	}

	public StageInOutItem[] getStageInOutItem() {
		// Copies the references into a new array, so reordering that array does not touch the
		// list.
		return this._stageInOutItemList.toArray(new StageInOutItem[0]);
	}

	public int getStageInOutItemCount() {
		return this._stageInOutItemList.size();
	}

	public boolean removeStageInOutItem(final StageInOutItem vStageInOutItem) {
		return this._stageInOutItemList.remove(vStageInOutItem);
	}

	public void setStageInOutItem(final StageInOutItem[] vStageInOutItemArray) {
		// Because the list is cleared first, a null array throws NullPointerException with the
		// list already empty. Null elements inside the array are stored as they are.
		this._stageInOutItemList.clear();
		for (int i = 0; i < vStageInOutItemArray.length; i++) {
			this._stageInOutItemList.add(vStageInOutItemArray[i]);
		}
	}

}
