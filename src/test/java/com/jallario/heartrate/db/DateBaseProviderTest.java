/*
 * Checks that account records saved through CacheManager are kept one per account name. A second
 * save of the same name replaces the first row, and the password is not read back. A delete
 * through BeanDatabase shows up in CacheManager's next read.
 */
package com.jallario.heartrate.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallario.heartrate.manager.CacheManager;
import com.jallario.heartrate.model.BeanDatabase;
import com.jallario.heartrate.mvp.model.AccountBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateBaseProviderTest {

    private static AccountBean account(String name, String password) {
        AccountBean bean = new AccountBean();
        bean.setAccount(name);
        bean.setPassword(password);
        bean.setLoginTime(1L);
        return bean;
    }

    @Test
    public void accountsAreStoredUpdatedAndDeletedThroughTheProvider() {
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.saveAccountBean("account", account("ann", "a1"));
        cache.saveAccountBean("account", account("bob", "b1"));
        // This is a second record for ann with a later login time. Saving it must replace the
        // first row rather than add one, so the count below stays at two.
        AccountBean again = account("ann", "a2");
        again.setLoginTime(2L);
        cache.saveAccountBean("account", again);

        List<AccountBean> rows = cache.getAccountBeans();
        assertEquals(2, rows.size());
        // Row order is not asserted, so ann's row is picked by name.
        AccountBean ann = rows.get(0).getAccount().equals("ann") ? rows.get(0) : rows.get(1);
        assertEquals(2L, ann.getLoginTime());
        // the password is not kept in the database
        assertNull(ann.getPassword());

        // The delete goes through BeanDatabase while the read goes through CacheManager, so
        // CacheManager's reads must see BeanDatabase's deletes.
        BeanDatabase.getInstance(RuntimeEnvironment.getApplication()).deleteBean(ann);
        rows = cache.getAccountBeans();
        assertEquals(1, rows.size());
        assertEquals("bob", rows.get(0).getAccount());
    }
}
