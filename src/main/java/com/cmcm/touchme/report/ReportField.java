package com.cmcm.touchme.report;

/**
 * Common fields for all {@link ReportBase} instances.
 *
 */
enum ReportField {
    /**
     * Enum constant names are used as the column names via toString, so renaming one renames the
     * server column.
     */
    Brand,
    Model,
    OS,
    Version, // application version
    UUID,
    MCC,
    Lang
}
