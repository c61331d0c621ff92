/*
 * Groups the comparators that order post parameters and cache records.
 */
package com.beltevel.frameworks.cache;

import java.util.Comparator;

import org.apache.http.NameValuePair;

public class ListSortor {
    /**
     * Sorts name-value pairs by name. An order of -1 gives descending order and any other value
     * ascending; for example, names b and a compare as 1 normally and as -1 reversed.
     */
    static class PostListSortor implements Comparator<NameValuePair> {
        private int orderStyle;

        PostListSortor(int order) {
            orderStyle = order;
        }

        @Override
        public int compare(NameValuePair pair1, NameValuePair pair2) {
            int temp = pair1.getName().compareTo(pair2.getName());
            if (orderStyle == -1) {
                return -temp;
            }
            return temp;
        }

    }

    /**
     * Records with equal access times compare as 0 and keep no defined order between them.
     */
    static class CacheAccessSortor implements Comparator<CacheRecord> {
        @Override
        public int compare(CacheRecord record1, CacheRecord record2) {
            // most recently accessed first
            int ret = record1.accessTime > record2.accessTime ? -1
                    : (record1.accessTime < record2.accessTime ? 1 : 0);
            return ret;
        }
    }

    static class CacheExpiredSortor implements Comparator<CacheRecord> {
        /**
         * Non-background records come first. Within a group, the earlier updateTime + expires
         * comes first, e.g. 1000 + 500 = 1500 before 2000. Equal lines return 0.
         */
        public int compare(CacheRecord record1, CacheRecord record2) {
            int ret = 0;
            if (record1.background != record2.background) {
                if (record1.background) {
                    ret = 1;
                } else {
                    ret = -1;
                }
            } else {
                // Each deadline is a long sum; for example, updateTime 1000 with expires 0 gives
                // 1000, which sorts before 1000 + 500.
                long record1Line = record1.updateTime + record1.expires;
                long record2Line = record2.updateTime + record2.expires;
                if (record1Line > record2Line) {
                    ret = 1;
                } else if (record1Line < record2Line) {
                    ret = -1;
                }
            }

            return ret;
        }
    }

}
