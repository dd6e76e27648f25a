/*
 * Sorts FileBean items by the status of their file type, highest first.
 */
package com.drarara.kit.vcs.bean;

import com.drarara.kit.common.bean.FileBean;

import java.util.Comparator;

public class FileBeanCompare implements Comparator<FileBean> {
    @Override
    public int compare(FileBean o1, FileBean o2) {
        // Returns 1 when o1's status is lower, so larger statuses sort earlier. With statuses 3
        // and 1 it returns -1, which puts o1 first, and equal statuses give 0.
        return (o1.getFileType().getStatus() < o2.getFileType().getStatus()) ? 1 : ((o1.getFileType().getStatus() == o2.getFileType().getStatus()) ? 0 : -1);
    }
}
