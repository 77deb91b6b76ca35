/*
 * Handles a tap on an app row by passing its index to the adapter's toggleExpanded, then having
 * the owning OfferListPage refresh using that same adapter.
 */
package com.veltatec.other;

class AppItemClickHandler implements OfferAppAdapter.OnAppItemClickListener {
		final OfferListPage owner;
		final OfferAppAdapter listAdapter;

		AppItemClickHandler(OfferListPage owner, OfferAppAdapter listAdapter) {
			this.owner = owner;
			this.listAdapter = listAdapter;
		}
		
		@Override
		public void onItemClick(final int appIndex) {
			Logger.log("shdbOfferAppActivity",
					"listAdapter.setOnAppItemClickListener");
			listAdapter.toggleExpanded(appIndex);
			owner.refreshAdapter(listAdapter);
		}

	}
