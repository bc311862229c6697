package com.calvania.app.ui.theme

import androidx.compose.material3.Typography

// Base Material 3 ; CalvaNiaTheme multiplie chaque taille par fontScale
val typography = Typography()
