package net.dorrinix.dorrinix.ui.activity.splash;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Progress callback for the splash ad download; ignores progress.
 */
class DownloadProgress implements Function2<Integer, Long, Unit> {


    final EmptyAdImpl emptyAdImpl;

    DownloadProgress(EmptyAdImpl emptyAdImpl) {
        this.emptyAdImpl = emptyAdImpl;
    }

    /**
     * Progress is discarded, so only the saved result decides success.
     */
    @Override
    public Unit invoke(Integer p, Long curr) {
        return null;
    }
}
