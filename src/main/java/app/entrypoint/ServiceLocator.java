package app.entrypoint;

import app.account.DownloadRepository;
import app.db.PrintAssetDaoContract;

/**
 * Entry point to the singleton component for the download repository and the print assets.
 */
public interface ServiceLocator {
    DownloadRepository getCacheStore();

    PrintAssetDaoContract printAssets();
}
