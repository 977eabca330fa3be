/*
 * Checks RepairTaskCallPhoneDb against the database behind DatabaseOpenHelper. Saving writes back
 * the generated id, and the queries pick the latest call. The pending list follows the
 * failure-count and call-time rule. Deletes match on both task id and call time. Values are bound
 * as arguments, so quote characters are stored and matched literally.
 */
package com.callavex.dimapp.busi_claim.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callavex.dimapp.busi_claim.model.db.table.CallPhoneTaskTable;
import com.callavex.lib_core.db.DatabaseOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The xUtils DbManager stand-in behind DatabaseOpenHelper, through a real DAO. */
@RunWith(RobolectricTestRunner.class)
public class RepairTaskCallPhoneDbTest {

    @Before
    public void emptyTable() throws Exception {
        // Runs before every test because the helper is a shared instance, and rows left over from
        // another test would change the counts.
        DatabaseOpenHelper.getInstance().delete(CallPhoneTaskTable.class);
    }

    /**
     * Only task id, call time and failure count vary between rows. The report number is derived
     * from the task id.
     */
    private static CallPhoneTaskTable row(String taskId, String time, int fails) {
        CallPhoneTaskTable t = new CallPhoneTaskTable();
        t.setTaskId(taskId);
        t.setCallOutTime(time);
        t.setFailNums(fails);
        t.setMobile("13800000000");
        t.setReportNo("R" + taskId);
        t.setLisceNo("沪A12345");
        return t;
    }

    @Test
    public void savesQueriesUpdatesAndDeletesRows() {
        RepairTaskCallPhoneDb db = new RepairTaskCallPhoneDb();
        long now = System.currentTimeMillis();
        // Call times are epoch milliseconds stored as text. They are offset from now so the
        // one-hour rule sees two old calls and one recent one.
        String threeHoursAgo = String.valueOf(now - 3 * 3600_000L);
        String twoHoursAgo = String.valueOf(now - 2 * 3600_000L);
        String tenMinutesAgo = String.valueOf(now - 600_000L);
        CallPhoneTaskTable a = row("T1", threeHoursAgo, 0);
        db.saveCallPhone(a);
        assertTrue("auto id written back", a.getId() > 0);
        db.saveCallPhone(row("T1", tenMinutesAgo, 0));
        db.saveCallPhone(row("T2", twoHoursAgo, 5));

        // orderBy(col, true) is descending: the latest call first
        CallPhoneTaskTable first = db.queryFirstCallPhoneTask();
        assertEquals(tenMinutesAgo, first.getCallOutTime());
        CallPhoneTaskTable t1 = db.queryHistoryByTaskId("T1");
        assertEquals(tenMinutesAgo, t1.getCallOutTime());
        assertEquals("沪A12345", t1.getLisceNo());

        // failNums < 2 (numeric against the INTEGER column), or a call time after now - 1h
        List<CallPhoneTaskTable> pending = db.queryAllCallRcordList();
        // Both T1 rows have 0 failures, so they count. T2 has 5 failures and is two hours old, so
        // it is left out.
        assertEquals(2, pending.size());

        // a recent call stays pending whatever its failures
        t1.setFailNums(3);
        db.updateCallPhone(t1);
        assertEquals(2, db.queryAllCallRcordList().size());
        a.setFailNums(2);
        db.updateCallPhone(a);
        // Row a is three hours old with 2 failures, so it drops out. The recent T1 row stays
        // despite its 3 failures.
        assertEquals(1, db.queryAllCallRcordList().size());

        // The older T1 row goes, and the recent one with the same task id remains.
        assertTrue(db.delete("T1", threeHoursAgo));
        assertEquals(tenMinutesAgo, db.queryHistoryByTaskId("T1").getCallOutTime());
        assertTrue(db.delete("T1", tenMinutesAgo));
        assertNull(db.queryHistoryByTaskId("T1"));
        assertNotNull(db.queryHistoryByTaskId("T2"));
    }

    @Test
    public void valuesAreBoundNotSpliced() {
        RepairTaskCallPhoneDb db = new RepairTaskCallPhoneDb();
        db.saveCallPhone(row("x' OR '1'='1", "5000", 0));
        db.saveCallPhone(row("T9", "6000", 0));
        // This id would match every row if it were spliced into the SQL. Bound as a value, it
        // finds nothing because no row holds that exact text.
        assertNull(db.queryHistoryByTaskId("' OR '1'='1"));
        assertEquals("5000", db.queryHistoryByTaskId("x' OR '1'='1").getCallOutTime());
    }
}
