/*
 * Implements a Consumer whose behaviour is picked by caseId: case 0 raises a running maximum of
 * alarm-setting ids on an upload entity, any other value adds the accepted item to a collector.
 * The target's type must match the case, or the casts throw ClassCastException.
 */
package unnamed;

import com.librelink.app.database.AlarmSettingEntity;
import com.librelink.app.database.UploadDataSentEntity;

import java.util.function.Consumer;

public final class AlarmSettingConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public AlarmSettingConsumer(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (caseId) {
            case 0:
                UploadDataSentEntity uploadDataSentEntity = (UploadDataSentEntity) this.target;
                AlarmSettingEntity alarmSettingEntity = (AlarmSettingEntity) obj;
                // Null entities are skipped, and Math.max means the stored id never drops; e.g. a
                // stored 7 and an incoming 4 keeps 7.
                if (alarmSettingEntity != null) {
                    uploadDataSentEntity.maxAlarmsSettingId = Math.max(uploadDataSentEntity.maxAlarmsSettingId, alarmSettingEntity.id);
                }
                return;
            default:
                ((ItemCollector) this.target).add((CollectedItem) obj);
                return;
        }
    }
}
