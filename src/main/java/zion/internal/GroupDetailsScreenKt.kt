/*
 * Shows a group's details in a bottom sheet: a title, the group name, its member list, an optional
 * selected-peer line, an optional add-members button and a close button. Member rows come from the
 * view model's contactsView and peerTokens. Opening the screen, or changing the session key, group
 * id or admin flag, asks the view model to load that group's details first.
 */
@file:JvmName("GroupDetailsScreenKt")

package zion.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravirel.app.R

/**
 * The canAddMembers flag does two jobs: it decides whether the add button shows and whether member
 * rows offer admin actions.
 */
@Composable
fun GroupDetailsScreen(
  groupId: String,
  sessionKey: String,
  groupName: String,
  canAddMembers: Boolean,
  onDismiss: () -> Unit,
  onAddMembers: (() -> Unit)? = null,
  pairingViewModel: PairingViewModel = viewModel()
) {
  val colors = zionColors()
  // The selected peer is read once per composition; when it is null, no peer line is drawn under
  // the list.
  val selectedPeer = pairingViewModel.selectedPeer.value

  // The effect is keyed on all three inputs, so it runs again only when one of them changes, not
  // on every recomposition.
  LaunchedEffect(sessionKey, groupId, canAddMembers) {
    pairingViewModel.updateActiveGroupDetails(sessionKey, groupId, canAddMembers)
  }

  ZionBottomSheet(
    onDismiss,
    {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp, vertical = 8.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = stringResource(R.string.group_details_title),
        color = colors.titleColor,
        fontSize = 16.sp,
        fontFamily = zionFont()
      )
      Spacer(Modifier.height(4.dp))
      Text(
        text = groupName,
        color = colors.bodyColor,
        fontSize = 13.sp,
        fontFamily = zionFont()
      )
      Spacer(Modifier.height(12.dp))
      Text(
        text = stringResource(R.string.group_details_members_header),
        color = colors.mutedColor,
        fontSize = 11.sp,
        fontFamily = zionFont()
      )
      Spacer(Modifier.height(8.dp))
      // An empty contactsView shows a placeholder message instead of an empty list.
      if (pairingViewModel.contactsView.isEmpty()) {
        Text(
          text = stringResource(R.string.group_details_no_members),
          color = colors.emptyColor,
          fontSize = 12.sp,
          fontFamily = zionFont()
        )
      } else {
        // A height cap of 320.dp lets a long member list scroll inside its own area, so the
        // buttons below stay in view.
        LazyColumn(
          modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 320.dp)
        ) {
          // Each row is a GroupMemberItem: the member, its status and, for an admin, a pending invite's cancel.
          items(pairingViewModel.contactsView.size) { index ->
            GroupMemberItem(pairingViewModel.contactsView, pairingViewModel.peerTokens, canAddMembers, pairingViewModel, colors).invoke(this, index)
          }
        }
      }
      if (selectedPeer != null) {
        Text(
          text = selectedPeer,
          modifier = Modifier.padding(top = 4.dp),
          color = colors.subtitleColor,
          fontSize = 11.sp,
          fontFamily = zionFont()
        )
      }
      // The add button needs both conditions. An admin with no onAddMembers callback, such as when
      // the default null is used, sees no button.
      if (canAddMembers && onAddMembers != null) {
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onAddMembers, content = {
          Text(
            text = stringResource(R.string.action_add_group_members),
            color = colors.bodyColor,
            fontSize = 13.sp,
            fontFamily = zionFont()
          )
        })
      }
      Spacer(Modifier.height(12.dp))
      // Arrangement.End puts the close button at the right edge of the full-width row.
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
      ) {
        TextButton(onClick = onDismiss, content = {
          Text(
            text = stringResource(R.string.button_close),
            color = colors.mutedColor,
            fontFamily = zionFont()
          )
        })
      }
    }
  }
  )
}
