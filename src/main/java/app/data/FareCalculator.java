/*
 * Looks up fares for a ride between two stops of a train, where each fare is a record of
 * per-seat-type prices in fare.dat, cached by record index, and formats prices that are stored in
 * tenths of the currency unit.
 */
package app.data;

import app.util.AppContext;
import app.util.FileUtils;
import app.util.StringUtils;
import currency.Currency;
import transit.timetable.model.Line;
import transit.timetable.model.ServiceIds;
import app.data.query.SeatType;

import android.util.SparseArray;

import java.text.DecimalFormat;
import java.util.List;

public class FareCalculator {
    private static SparseArray<ServiceIds> fareCache = new SparseArray<>();

    private static ServiceIds loadFare(int fareIndex) {
        // On a cache miss, asks for SeatType.labels.length integers at record fareIndex of
        // fare.dat; the entry lasts until DataStore.init clears the cache.
        if (fareCache.indexOfKey(fareIndex) < 0) {
            List<Integer> prices = AppContext.readIntsFromFile(
                FileUtils.joinPath(DataStore.dataDir, "fare.dat"),
                SeatType.labels.length,
                fareIndex
            );
            fareCache.put(fareIndex, new ServiceIds(fareIndex, prices));
        }
        return fareCache.get(fareIndex);
    }

    public static ServiceIds getFare(int trainIndex, int startIdx, int endIdx) {
        return loadFare(fareIndex(trainIndex, startIdx, endIdx));
    }

    static void clearCache() {
        fareCache.clear();
    }

    // index of the (start, end) station pair among the train's pairs, counted row by row
    private static int fareIndex(int trainIndex, int startNumber, int endNumber) {
        Line train = DataStore.trains.get(trainIndex);
        int stationCount = train.lastIdx - train.firstIdx + 1;
        int n = stationCount - 1;
        int i = stationCount - startNumber;
        // fb counts the pairs whose start number is below startNumber, with start numbers counted
        // from 0. Example: 4 stations, startNumber 1 and endNumber 3 give n 3, i 3 and fb 3 (pairs
        // 0-1, 0-2 and 0-3), so the result is fareOffset + 4.
        int fb = (n + i) * (n - i + 1) / 2;
        return train.fareOffset + fb + (endNumber - startNumber - 1);
    }

    public static String formatPrice(int price) {
        // Non-positive or maximum values yield only the symbol and a space. Example: 125 gives
        // ¥12.5 and 120 gives ¥12, since the #.# pattern drops a zero fraction.
        if (price <= 0 || price >= Integer.MAX_VALUE) {
            return StringUtils.format("%s ", Currency.CNY.getSymbol());
        } else {
            DecimalFormat df = new DecimalFormat("#.#");
            return StringUtils.format("%s%s", Currency.CNY.getSymbol(), df.format(price / 10.0));
        }
    }
}
