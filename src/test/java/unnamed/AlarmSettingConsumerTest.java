/*
 * AlarmSettingConsumer's first constructor argument picks its mode: with 0 it folds alarm setting
 * ids into the given UploadDataSentEntity's maxAlarmsSettingId, and with 1 it hands each accepted
 * item to an ItemCollector.
 */
package unnamed;

import com.librelink.app.database.AlarmSettingEntity;
import com.librelink.app.database.UploadDataSentEntity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class AlarmSettingConsumerTest {

    @Test
    public void caseZeroKeepsTheLargestIdAndSkipsNull() {
        UploadDataSentEntity sent = new UploadDataSentEntity();
        sent.maxAlarmsSettingId = 4;
        AlarmSettingConsumer consumer = new AlarmSettingConsumer(0, sent);
        // Starting from 4, id 7 must raise the maximum and the later id 2 must not lower it.
        for (int id : new int[]{7, 2}) {
            AlarmSettingEntity setting = new AlarmSettingEntity();
            setting.id = id;
            consumer.accept(setting);
        }
        // A null setting must be skipped without throwing or changing the maximum.
        consumer.accept(null);
        assertEquals(7, sent.maxAlarmsSettingId);
    }

    @Test
    public void otherCasesCollect() {
        ItemCollector collector = new ItemCollector();
        CollectedItem item = new CollectedItem();
        new AlarmSettingConsumer(1, collector).accept(item);
        assertEquals(List.of(item), collector.items);
    }
}
