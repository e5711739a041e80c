/*
 * Shows a student's results in a list, switching between a login form and a logged-in view
 * according to the app's session. When the view is created, it reads the session. If the user is
 * logged in, cached results for the stored student id load on an IO coroutine and are pushed to
 * the adapter on the main thread. Login trims the typed admission number and name, looks results
 * up through the repository when online, saves the first result's student to the session and shows
 * the list. Logout clears the session and returns to the form.
 */
package org.selreza.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.selreza.app.Connectivity
import org.selreza.app.GraciesApp
import org.selreza.app.databinding.FragmentResultsBinding

class ResultsFragment : Fragment() {

    private var _binding: FragmentResultsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so binding may only be used while
     * the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val app: GraciesApp by lazy { GraciesApp.from(requireContext()) }
    /**
     * Lives as long as the fragment, so onViewCreated reattaches this same adapter to each newly
     * created list.
     */
    private val adapter = ResultAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.resultsList.layoutManager = LinearLayoutManager(requireContext())
        binding.resultsList.adapter = adapter

        binding.loginButton.setOnClickListener { doLogin() }
        binding.logoutButton.setOnClickListener {
            app.session.clear()
            showLoggedOutUi()
        }

        refreshUiFromSession()
    }

    private fun refreshUiFromSession() {
        if (app.session.isLoggedIn()) {
            // Launched in the view lifecycle scope, so the load is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val cached = app.repository.getCachedResults(app.session.studentId())
                // Adapter and view updates must run on the main thread, so the IO result is handed
                // back here.
                withContext(Dispatchers.Main) {
                    adapter.submit(cached)
                    showLoggedInUi()
                }
            }
        } else {
            showLoggedOutUi()
        }
    }

    private fun doLogin() {
        val admission = binding.admissionInput.text?.toString()?.trim().orEmpty()
        val name = binding.nameInput.text?.toString()?.trim().orEmpty()
        // Input that is only spaces counts as missing, since "  " trims to empty.
        if (admission.isEmpty() || name.isEmpty()) {
            binding.loginMessage.visibility = View.VISIBLE
            binding.loginMessage.text = "Enter admission number and name."
            return
        }
        binding.loginMessage.visibility = View.VISIBLE
        binding.loginMessage.text = "Please wait…"
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // runCatching also catches an IllegalStateException from requireContext when the
            // fragment is detached; the view's scope is cancelled by then, so nothing is shown.
            val result = runCatching {
                // Offline lookups yield no results instead of a failure
                if (Connectivity.isOnline(requireContext())) {
                    app.repository.lookupAndCache(admission, name)
                } else emptyList()
            }
            withContext(Dispatchers.Main) {
                result.fold(
                    onSuccess = { list ->
                        if (list.isNotEmpty()) {
                            // The session student comes only from the first row. An empty list
                            // never reaches this line, so the session stays unchanged.
                            app.session.saveStudent(list.first().studentId, list.first().studentName, list.first().admissionNo)
                            adapter.submit(list)
                            showLoggedInUi()
                        } else {
                            binding.loginMessage.visibility = View.VISIBLE
                            binding.loginMessage.text = "No results found for this student."
                        }
                    },
                    onFailure = {
                        binding.loginMessage.visibility = View.VISIBLE
                        binding.loginMessage.text = it.message ?: "Could not reach the server."
                    }
                )
            }
        }
    }

    private fun showLoggedOutUi() {
        binding.resultsList.visibility = View.GONE
        binding.loginPanel.visibility = View.VISIBLE
        binding.logoutButton.visibility = View.GONE
        binding.loginButton.visibility = View.VISIBLE
        binding.loginMessage.visibility = View.GONE
    }

    private fun showLoggedInUi() {
        binding.resultsList.visibility = View.VISIBLE
        binding.loginPanel.visibility = View.VISIBLE
        binding.logoutButton.visibility = View.VISIBLE
        binding.loginButton.visibility = View.GONE
        binding.loginMessage.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }
}
