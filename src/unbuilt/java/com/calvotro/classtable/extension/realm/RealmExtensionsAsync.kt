package com.calvotro.classtable.extension.realm
