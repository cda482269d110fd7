/*
 * Hosts a screen whose IP text field, set up in init, keeps only typed or pasted text made of
 * digits and dots.
 */
package com.renmeren.roseamp.remote.ui.fragments

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

import com.renmeren.roseamp.remote.R
import com.renmeren.roseamp.remote.common.BaseFragment

import java.util.regex.Pattern

class IpDeviceSearch : BaseFragment() {
    private lateinit var mEtIp : EditText
    override fun init() {
        mEtIp = mView.findViewById(R.id.et_ip)
        mEtIp.filters = arrayOf<InputFilter>(CustomInputFilter())
    }

    override fun getInflateResourceId(): Int = R.layout.fragment_ip_device_search

    private class CustomInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val ps = Pattern.compile("^[.0-9]+$")
            var filter = source
            // Deletions arrive as an empty source and pass through unchanged, while any insertion
            // holding another character, such as pasting "10.0.a", is replaced by nothing, so the
            // whole chunk is dropped.
            if (filter != "" && !ps.matcher(filter).matches()) filter = ""
            return filter
        }
    }
}
