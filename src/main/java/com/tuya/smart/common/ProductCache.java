/*
 * Keeps one process-wide, thread-safe cache from product id to product bean, reached through a
 * lazily created singleton. Lists passed to saveProducts or cacheProducts are keyed by id into a
 * temporary map, then merged into the shared map. Entries with new ids are added and those with
 * existing ids are overwritten. Nothing is removed except by clear. getProduct looks a bean up by
 * id.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实现产品缓存
 * --------------------------------------
 * |method          |   description     |
 * --------------------------------------
 * |cacheProducts   |   缓存产品信息      |
 * |getProduct      |   根据产品id获取缓存的产品信息 |
 * |saveProducts    |   保存/更新缓存的产品信息 |
 */
public class ProductCache {

    //维护一个产品缓存map
    private Map<String, ProductBean> productMap = new ConcurrentHashMap<>();

    /**
     * Volatile so a thread that sees a non-null instance in the unlocked first check also sees it
     * fully constructed.
     */
    private static volatile ProductCache instance;

    public static ProductCache getInstance() {
        if (instance == null) {
            synchronized (ProductCache.class) {
                // Checked again under the lock so two threads that both passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new ProductCache();
                }
            }
        }
        return instance;
    }

    private ProductCache() {
    }

    /**
     * 存/更新产品数据到map中
     */
    public void cacheProducts(List<ProductBean> productBeanList) {
        // If two beans share an id, the later one in the list wins; for example, two beans with id
        // "p1" leave only the second.
        HashMap<String, ProductBean> map = new HashMap<>();
        if (productBeanList == null) {
            return;
        }
        for (ProductBean productBean : productBeanList) {
            map.put(productBean.getId(), productBean);
        }
        // The shared map is a ConcurrentHashMap, which rejects null keys, so a bean whose getId
        // returns null makes this merge throw NullPointerException.
        putAllProducts(map);
    }

    /**
     * 清空
     */

    public void clear() {
        productMap.clear();
    }

    /**
     * 保存/更新产品缓存
     */
    public void saveProducts(List<ProductBean> productBeanList) {
        cacheProducts(productBeanList);
    }

    /**
     * 添加数据至缓存产品map
     */
    private void putAllProducts(HashMap<String, ProductBean> map) {
        productMap.putAll(map);
    }

    /**
     * 获取缓存的产品信息
     */
    public ProductBean getProduct(String productId) {
        // isEmpty is true for both null and "", and a null key passed to ConcurrentHashMap.get
        // would throw NullPointerException.
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        return productMap.get(productId);
    }

    //用新数据替换原缓存产品数据
    private void replaceAll(Map<String, ProductBean> productMap) {
        // Clear and putAll are two separate steps, so a concurrent getProduct between them finds
        // no entries.
        this.productMap.clear();
        this.productMap.putAll(productMap);
    }

}
