package com.tormeria.rossini.model;

import com.tormeria.rossini.bean.UploadFailedBean;

import org.litepal.LitePal;

/**
 * Resends the readings whose upload failed (the UploadFailedBean rows RetrofitModel saves). Each row
 * goes back through its RetrofitModel upload with its row id, so an accepted resend deletes it.
 * A row holds one reading: the kind is the one whose value is set.
 */
public class UploadResender {

    public static void resendAll() {
        RetrofitModel model = new RetrofitModel();
        for (UploadFailedBean b : LitePal.findAll(UploadFailedBean.class)) {
            String mac = b.getMacAddress();
            String time = String.valueOf(b.getTimeInMillis());
            long id = b.getId();
            if (b.getHeartRate() != 0) {
                model.uploadHrData(mac, String.valueOf(b.getHeartRate()), time, id);
            } else if (b.getBloodPressure_high() != 0) {
                model.uploadBpData(mac, String.valueOf(b.getBloodPressure_high()), String.valueOf(b.getBloodPressure_low()), time, id);
            } else if (b.getShallow_sleep_time() != 0 || b.getDeep_sleep_time() != 0) {
                model.uploadSleepData(mac, String.valueOf(b.getShallow_sleep_time()), String.valueOf(b.getDeep_sleep_time()),
                        String.valueOf(b.getWakeup_times()), time, id);
            } else if (b.getCalory() != 0) {
                model.uploadCaloryData(mac, String.valueOf(b.getCalory()), time, id);
            } else if (b.getBloodOxygen() != 0) {
                model.uploadBloodOxygenData(mac, String.valueOf(b.getBloodOxygen()), time, id);
            } else if (b.getTiredValue() != 0) {
                model.uploadFatiguedata(mac, String.valueOf(b.getTiredValue()), time, id);
            } else {
                model.uploadStepData(mac, String.valueOf(b.getStepCount()), time, id);
            }
        }
    }
}
