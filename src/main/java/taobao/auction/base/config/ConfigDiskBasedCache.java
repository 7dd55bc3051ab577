/*
 * A Volley disk cache whose size limit is fixed at 20 * 1024 * 1024 = 20,971,520 bytes.
 */
package taobao.auction.base.config;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * @ClassName: ConfigDiskBasedCache
 * @Description: 拍卖配置服务缓存专用。缓存总的容量为20M。
 */
public class ConfigDiskBasedCache extends DiskBasedCache {

    public ConfigDiskBasedCache(File rootDirectory) {
        super(rootDirectory, 20 * 1024 * 1024);
    }
}
