/*
 * Holds one page of results and its position: a request (page, size, optional last id), or a
 * response whose item count and page count come from the total and the data list.
 */
package com.github.sollarix.common.http;

import com.github.sollarix.common.util.CollectionUtil;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
public class Page<T> {

    private int page;
    private int pageSize;
    private int totalPages;
    private int size;
    private int totalSize;
    private int lastId;

    private List<T> data;

    public Page(int page, int pageSize, int totalSize, List<T> data) {
        this.page = page;
        this.pageSize = pageSize;
        this.totalSize = totalSize;
        this.data = data;
        // A null or empty list gives size 0.
        this.size = CollectionUtil.isNullOrEmpty(data) ? 0 : data.size();
        // Rounds up, with at least one page: totalSize 25 and pageSize 10 give 3, and 0 gives 1;
        // pageSize must be positive when totalSize is positive.
        this.totalPages = totalSize == 0 ? 1 : totalSize <= pageSize ? 1 : totalSize % pageSize == 0 ? totalSize / pageSize : (totalSize / pageSize) + 1;
    }

    public Page(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Leaves totalSize and totalPages at 0.
     */
    public Page(int page, int pageSize, int lastId) {
        this.page = page;
        this.pageSize = pageSize;
        this.lastId = lastId;
    }

    public static Page of(int page, int pageSize) {
        return new Page(page, pageSize);
    }

    public static Page of(int page, int pageSize, int lastId) {
        return new Page(page, pageSize, lastId);
    }

    public static <T> Page<T> of(int page, int pageSize, int totalSize, List<T> data) {
        return new Page<T>(page, pageSize, totalSize, data);
    }
}
