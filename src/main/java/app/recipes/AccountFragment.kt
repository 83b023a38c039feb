/*
 * Hosts one child fragment inside an inflated frame layout. Each time the view is created, it
 * shows the recipe list if FirebaseAuth reports a signed-in user, and the login screen if not.
 */
package app.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.ui.binding.FrameBinding
import com.seltaria.pancakerecipes.RecipeListFragment
import com.google.firebase.auth.FirebaseAuth

class AccountFragment : Fragment() {

    private var binding: FrameBinding? = null

    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView has
     * cleared the binding.
     */
    private fun requireBinding(): FrameBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrameBinding.inflate(inflater, container, false)
        val root: FrameLayout = requireBinding().root

        val mAuth = FirebaseAuth.getInstance()
        // The choice is made only when the view is created, so signing in or out later changes
        // nothing until the view is rebuilt.
        val fragment = if (mAuth.currentUser != null) {
            RecipeListFragment() // Показываем список рецептов для авторизованных пользователей
        } else {
            LoginFragment() // Показываем экран входа для неавторизованных пользователей
        }

        // The child fragment manager places the nested fragment inside this fragment's own frame
        // layout.
        childFragmentManager.beginTransaction()
            .replace(binding!!.frameLayout.id, fragment)
            .commit()

        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null // Освобождаем переменную для автоматического управления памятью
    }
}
