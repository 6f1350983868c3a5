package com.calvotro.classtable.data.entity

import com.google.gson.annotations.Expose

/**
 * The backup file's content: the exams and class tables, written and read with Gson.
 */
class BackUp(
    @Expose var exams: List<Exam>? = null,
    @Expose var classTables: List<ClassTable>? = null
)
