/*
 * An empty Fragment with no layout or behavior of its own.
 */
package com.bellador.ondateguestera.fragments;

import androidx.fragment.app.Fragment;

public class FragmentVacio extends Fragment {

}
