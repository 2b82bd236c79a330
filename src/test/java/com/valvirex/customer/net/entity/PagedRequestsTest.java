/*
 * Checks that paged requests sent through ApiClient return only the page asked for, against the
 * test backend started once for the class. Each lambda passes fetch's argument into the request,
 * and fetch returns the value delivered, whose ids are then compared with the backend's fixed
 * data.
 */
package com.valvirex.customer.net.entity;

import static com.valvirex.customer.net.ApiFacadeTest.fetch;
import static org.junit.Assert.assertEquals;

import com.valvirex.customer.TestBackend;
import com.valvirex.customer.net.ApiClient;
import com.valvirex.customer.net.entity.order.Datum;
import com.valvirex.customer.net.entity.order.PagedResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedRequestsTest {

    @BeforeClass
    public static void startServer() {
        TestBackend.server();
    }

    @Test
    public void pagedRequestsDeliverTheirPage() {
        ApiClient client = ApiClient.getInstance();
        // With 2 and 5 the expected ids run from (2-1)*5+1 = 6 to 2*5 = 10, which is page 2 at 5 a
        // page.
        ArrayList<Announcement> notices = fetch(s -> client.execute(new Announcement.AnnouncementFunc(null, s, 2, 5)));
        List<Integer> ids = new ArrayList<>();
        for (Announcement notice : notices) ids.add(notice.getId());
        assertEquals(Arrays.asList(6, 7, 8, 9, 10), ids);
        // the guest's 12 orders, newest first, 10 a page
        ArrayList<Datum> orders = fetch(s -> client.execute(new PagedResponse.PagedRequest<ArrayList<Datum>>(null, s, 2)));
        // 12 orders at 10 a page leave 12 - 10 = 2 on page 2, and since they come newest first
        // these are the two oldest, 5002 then 5001.
        assertEquals(2, orders.size());
        assertEquals(5002, orders.get(0).getId());
        assertEquals(1, orders.get(0).getStatus());
        assertEquals(5001, orders.get(1).getId());
    }
}
