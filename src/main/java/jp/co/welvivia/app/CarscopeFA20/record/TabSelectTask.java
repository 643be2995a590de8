/*
 * Runnable that switches the detail screen's tab host to index 1, records 1 in selectedTab, then
 * refreshes the data.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

final class TabSelectTask implements Runnable {

    final DelayedRefreshTask outer;

    TabSelectTask(DelayedRefreshTask outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.owner.thread.detail.tabHost.setCurrentTab(1);
        this.outer.owner.thread.detail.selectedTab = 1;
        this.outer.owner.thread.detail.refreshData();
    }
}
