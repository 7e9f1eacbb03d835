/*
 * Exposes the generated FragmentMyMagazinesBinding.inflate as a three-argument function object
 * through delegation.
 */
package app.catalog.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyMagazinesBinding

object MyMagazinesBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentMyMagazinesBinding> by FragmentMyMagazinesBinding::inflate
