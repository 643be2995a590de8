package jp.co.welvivia.app.CarscopeFA20.record;

/**
 * Switches the detail screen to tab 1 and reloads its data.
 */
final class TabSelectTask implements Runnable {

    final DetailPager outer;

    TabSelectTask(DetailPager outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.pager.host.detail.tabHost.setCurrentTab(1);
        // selectedTab is kept in step with the tab host before refreshData runs.
        this.outer.pager.host.detail.selectedTab = 1;
        this.outer.pager.host.detail.refreshData();
    }
}
